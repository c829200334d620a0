/*
 * Contract for turning an input stream into Subtitles; failures surface as any Exception.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import java.io.InputStream;

public interface SubtitlesParser {
    Subtitles parse(InputStream inputStream) throws Exception;
}
