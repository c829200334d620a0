/*
 * Lists the keep-screen-on settings together with the media types each applies to, and maps a
 * stored preference string back to a mode by comparing it with each mode's localised resource
 * string.
 */
package com.zalremex.mediaplayer.mediaplayer;

import android.content.Context;

import com.zalremex.mediaplayer.R;

public enum KeepScreenOnMode {

    DISABLED(false, false, R.string.keepScreenOnModeDisabled),
    VIDEO_ONLY(false, true, R.string.keepScreenOnModeVideoOnly),
    AUDIO_VIDEO(true, true, R.string.keepScreenOnModeAudioVideo);

    /**
     * Returns the first mode whose resource text equals prefValue, checked in declaration order; a
     * null or unmatched value falls back to DISABLED.
     */
    public static KeepScreenOnMode findByPrefValue(String prefValue, Context context) {
        for (KeepScreenOnMode keepScreenOnMode : values()) {
            if (context.getString(keepScreenOnMode.prefResourceId()).equals(prefValue)) {
                return keepScreenOnMode;
            }
        }
        return DISABLED;
    }

    private final boolean appliesToAudio;
    private final boolean appliesToVideo;
    private int prefResourceId;

    KeepScreenOnMode(boolean appliesToAudio, boolean appliesToVideo, int prefResourceId) {
        this.appliesToAudio = appliesToAudio;
        this.appliesToVideo = appliesToVideo;
        this.prefResourceId = prefResourceId;
    }

    public int prefResourceId() {
        return prefResourceId;
    }

    public boolean appliesToAudio() {
        return appliesToAudio;
    }

    public boolean appliesToVideo() {
        return appliesToVideo;
    }
}
