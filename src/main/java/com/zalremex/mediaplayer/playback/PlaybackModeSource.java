/*
 * The parties that can request a mode switch; ANY is tied to NORMAL_PLAYBACK.
 */
package com.zalremex.mediaplayer.playback;

public enum PlaybackModeSource {

    SEGMENT_REPEAT_MANAGER, CLIP_MANAGER, ANY
}
