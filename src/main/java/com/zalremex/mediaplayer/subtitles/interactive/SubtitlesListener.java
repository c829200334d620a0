/*
 * Single-method listener that Subtitles calls after its subtitles, search or delay change.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

public interface SubtitlesListener {
    void subtitlesUpdated();
}
