/*
 * Immutable event that keeps the Exception given at construction and hands it back through
 * exception().
 */
package com.zalremex.mediaplayer.subtitles.interactive;

public class SubtitleParseErrorEvent{
    private final Exception exception;

    public SubtitleParseErrorEvent(Exception exception) {
        this.exception = exception;
    }

    public Exception exception() {
        return exception;
    }
}
