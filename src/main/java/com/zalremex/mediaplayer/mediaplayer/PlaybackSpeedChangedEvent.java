/*
 * Immutable event carrying a playback speed value fixed at construction.
 */
package com.zalremex.mediaplayer.mediaplayer;

public class PlaybackSpeedChangedEvent extends MediaPlayerEvent {
    private final float playbackSpeed;

    public PlaybackSpeedChangedEvent(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    public float playbackSpeed() {
        return playbackSpeed;
    }
}
