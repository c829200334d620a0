/*
 * Bundles how a playlist starts: the item index, the media position in milliseconds, and whether
 * to begin in the background. The create factories fill unset values with index 0,
 * MediaConstants.UNKNOWN_POSITION and foreground playback.
 */
package com.zalremex.mediaplayer.playlist;

import com.zalremex.mediaplayer.mediaplayer.MediaConstants;

public class PlaylistOptions {

    private static final boolean DEFAULT_SHOULD_PLAY_IN_BACKGROUND = false;
    public static final int DEFAULT_START_INDEX = 0;

    private int startIndex;
    private long initialMediaTimeMs;
    private boolean shouldStartPlayingInBackground;

    public static PlaylistOptions create() {
        return create(DEFAULT_START_INDEX);
    }

    public static PlaylistOptions create(int startIndex) {
        return create(startIndex, MediaConstants.UNKNOWN_POSITION);
    }

    public static PlaylistOptions create(int startIndex, long initialMediaTimeMs) {
        return new PlaylistOptions(startIndex, initialMediaTimeMs, DEFAULT_SHOULD_PLAY_IN_BACKGROUND);
    }

    public PlaylistOptions(int startIndex, long initialMediaTimeMs, boolean shouldStartPlayingInBackground) {
        this.startIndex = startIndex;
        this.initialMediaTimeMs = initialMediaTimeMs;
        this.shouldStartPlayingInBackground = shouldStartPlayingInBackground;
    }

    public int startIndex() {
        return startIndex;
    }

    public long initialMediaTimeMs() {
        return initialMediaTimeMs;
    }

    public boolean shouldStartPlayingInBackground() {
        return shouldStartPlayingInBackground;
    }

    /**
     * The only value that can change after construction. DefaultPlaylistManager reads it when the
     * playlist is enqueued.
     */
    public void shouldStartPlayingInBackground(boolean shouldStartPlayingInBackground) {
        this.shouldStartPlayingInBackground = shouldStartPlayingInBackground;
    }
}
