/*
 * Repeat preference. Each constant stores its preference value as a string resource, so values are
 * compared as resolved strings.
 */
package com.zalremex.mediaplayer.playlist;

import android.content.Context;

import com.zalremex.mediaplayer.R;

public enum PlaylistRepeatMode {

    NO_REPEAT(R.string.playlistRepeatModeNoRepeat),
    REPEAT_SINGLE(R.string.playlistRepeatModeRepeatSingle),
    REPEAT_ALL(R.string.playlistRepeatModeRepeatAll);

    private int prefValueResourceId;

    /**
     * Compares each constant's resolved string with prefValue in declaration order. A null or
     * unrecognized value falls back to NO_REPEAT.
     */
    public static PlaylistRepeatMode findByPrefValue(String prefValue, Context context) {
        for (PlaylistRepeatMode repeatMode : values()) {
            if (context.getString(repeatMode.prefValueResourceId()).equals(prefValue)) {
                return repeatMode;
            }
        }
        return PlaylistRepeatMode.NO_REPEAT;
    }

    PlaylistRepeatMode(int prefValueResourceId) {
        this.prefValueResourceId = prefValueResourceId;
    }

    public int prefValueResourceId() {
        return prefValueResourceId;
    }
}
