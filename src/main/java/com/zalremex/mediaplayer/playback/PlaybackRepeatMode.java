/*
 * Repeat settings for playback, each flagged by whether repeating happens; only NO_REPEAT has the
 * flag off.
 */
package com.zalremex.mediaplayer.playback;

public enum PlaybackRepeatMode {

    NO_REPEAT(false),
    REPEAT_SINGLE(true),
    REPEAT_ALL(true);

    private boolean repeatIsEnabled;

    PlaybackRepeatMode(boolean repeatIsEnabled) {
        this.repeatIsEnabled = repeatIsEnabled;
    }

    public boolean repeatIsEnabled() {
        return repeatIsEnabled;
    }
}
