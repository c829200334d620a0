/*
 * Maps a stored preference string to whether playback pauses while the user edits an annotation.
 * Each constant keeps the string resource whose text is the preference value.
 */
package com.zalremex.mediaplayer.annotations;

import android.content.Context;

import com.zalremex.mediaplayer.R;

public enum AnnotationOnEditPlaybackMode {

    PAUSE_ON_EDIT(R.string.annotationOnEditPlaybackModePause), CONTINUE_PLAYBACK_ON_EDIT(R.string.annotationOnEditPlaybackModeContinue);
    private int prefResourceId;

    public static AnnotationOnEditPlaybackMode findByPrefValue(String value, Context context) {
        for(AnnotationOnEditPlaybackMode mode : values()) {
            if(context.getString(mode.prefResourceId()).equals(value))  {
                return mode;
            }
        }
        // Any value that matches neither resource text, including null, falls back to continuing
        // playback.
        return CONTINUE_PLAYBACK_ON_EDIT;
    }

    AnnotationOnEditPlaybackMode(int prefResourceId) {
        this.prefResourceId = prefResourceId;
    }

    public int prefResourceId() {
        return prefResourceId;
    }

    public boolean shouldPauseForUserEngagement() {
        return this == PAUSE_ON_EDIT;
    }
}
