/*
 * Wraps the Exception behind a player or initialisation failure, for the listeners' error
 * callbacks.
 */
package com.zalremex.mediaplayer.mediaplayer;

public class MediaPlayerErrorEvent extends MediaPlayerEvent {

    private final Exception exception;

    public MediaPlayerErrorEvent(Exception exception) {
        this.exception = exception;
    }

    public Exception exception() {
        return exception;
    }
}
