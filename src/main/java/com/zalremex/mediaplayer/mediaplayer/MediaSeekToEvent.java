/*
 * Carries the seek position in milliseconds, already clamped by BaseMediaPlayer to between zero
 * and the duration.
 */
package com.zalremex.mediaplayer.mediaplayer;

public class MediaSeekToEvent extends MediaPlayerEvent {

    private final long seekToMs;

    public MediaSeekToEvent(long seekToMs) {
        this.seekToMs = seekToMs;
    }

    public long seekToMs() {
        return seekToMs;
    }
}
