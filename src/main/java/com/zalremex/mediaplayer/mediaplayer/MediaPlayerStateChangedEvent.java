/*
 * Immutable snapshot of the playing and ready-to-play flags; BaseMediaPlayer builds one for each
 * reported state change, and its no-argument variant always sets ready to true.
 */
package com.zalremex.mediaplayer.mediaplayer;

public class MediaPlayerStateChangedEvent extends MediaPlayerEvent {

    private final boolean isPlaying;
    private final boolean isReadyToPlay;

    public MediaPlayerStateChangedEvent(boolean isPlaying, boolean isReadyToPlay) {
        this.isPlaying = isPlaying;
        this.isReadyToPlay = isReadyToPlay;
    }

    public boolean isReadyToPlay() {
        return isReadyToPlay;
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}
