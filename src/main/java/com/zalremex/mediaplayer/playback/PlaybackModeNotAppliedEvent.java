/*
 * Reports a refused mode switch: the mode that was requested and a message, both kept exactly as
 * passed.
 */
package com.zalremex.mediaplayer.playback;

public class PlaybackModeNotAppliedEvent {

    private PlaybackMode playbackMode;
    private String message;

    public PlaybackModeNotAppliedEvent(PlaybackMode playbackMode, String message) {
        this.playbackMode = playbackMode;
        this.message = message;
    }

    public PlaybackMode playbackMode() {
        return playbackMode;
    }

    public String message() {
        return message;
    }
}
