/*
 * Tells PlaybackModeListener.playbackModeSwitched which mode was switched to.
 */
package com.zalremex.mediaplayer.playback;

import com.zalremex.mediaplayer.command.CommandSource;

public class PlaybackModeEvent {

    private PlaybackMode playbackMode;

    public PlaybackModeEvent(PlaybackMode playbackMode) {
        this.playbackMode = playbackMode;
    }

    public PlaybackMode playbackMode() {
        return playbackMode;
    }

    /**
     * Not stored: every event reports PLAYBACK_MODE_MANAGER as its source.
     */
    public CommandSource commandSource() {
        return CommandSource.PLAYBACK_MODE_MANAGER;
    }
}
