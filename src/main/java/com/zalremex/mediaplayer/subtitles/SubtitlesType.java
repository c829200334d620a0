/*
 * Two subtitle sources: embedded in the media, or an external file.
 */
package com.zalremex.mediaplayer.subtitles;

public enum SubtitlesType {
    EMBEDDED, EXTERNAL_FILE
}
