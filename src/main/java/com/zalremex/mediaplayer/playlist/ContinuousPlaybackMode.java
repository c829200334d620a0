/*
 * Preference read when media completes, to decide whether playback moves on to the next playlist
 * item.
 */
package com.zalremex.mediaplayer.playlist;

public enum ContinuousPlaybackMode {

    PLAY_SINGLE,
    PLAY_ALL

}
