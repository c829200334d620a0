/*
 * A PlaybackModeManager that always reports NORMAL_PLAYBACK and ignores switch requests, listeners
 * and cleanup.
 */
package com.zalremex.mediaplayer.playback;

public class NullPlaybackModeManager implements PlaybackModeManager {

    /**
     * A new instance is made on each call, so two results are never ==, though they behave the
     * same.
     */
    public static PlaybackModeManager nullPlaybackModeManager() {
        return new NullPlaybackModeManager();
    }

    @Override
    public PlaybackMode playbackMode() {
        return PlaybackMode.NORMAL_PLAYBACK;
    }

    @Override
    public void requestPlaybackModeSwitch(PlaybackMode playbackMode, PlaybackModeSource requestingSource) {

    }

    @Override
    public void addPlaybackModeListener(PlaybackModeListener playbackModeListener) {

    }

    @Override
    public void removePlaybackModeListener(PlaybackModeListener playbackModeListener) {

    }

    @Override
    public void cleanup() {

    }
}
