/*
 * Immutable event reporting whether the player is buffering and the buffering percentage as a
 * float; both values are fixed at construction and are only read afterwards.
 */
package com.zalremex.mediaplayer.mediaplayer;

public class BufferingEvent extends MediaPlayerEvent {

    private final boolean isBuffering;
    private final float bufferingPercentage;

    public BufferingEvent(boolean isBuffering, float bufferingPercentage) {
        this.isBuffering = isBuffering;
        this.bufferingPercentage = bufferingPercentage;
    }

    public boolean isBuffering() {
        return isBuffering;
    }

    public float bufferingPercentage() {
        return bufferingPercentage;
    }
}
