/*
 * Rewind-after-pause modes, each tied to a string resource that holds its stored preference value.
 * findByPrefValue maps a saved value back to its mode.
 */
package com.zalremex.mediaplayer.rewindafterpause;

import android.content.Context;

import com.zalremex.mediaplayer.R;

public enum RewindAfterPauseMode {

    NEVER_REWIND_AFTER_PAUSE(R.string.rewindAfterPauseModeDisabled),
    FIXED_REWIND_AFTER_PAUSE_TIME(R.string.rewindAfterPauseModeFixedRewind);

    private int prefResourceId;

    public static RewindAfterPauseMode findByPrefValue(String prefValue, Context context) {
        for (RewindAfterPauseMode mode: values()) {
            if (context.getString(mode.prefResourceId()).equals(prefValue)) {
                return mode;
            }
        }
        // Unknown or null values fall back to the disabled mode.
        return NEVER_REWIND_AFTER_PAUSE;
    }

    RewindAfterPauseMode(int prefResourceId) {
        this.prefResourceId = prefResourceId;
    }

    public int prefResourceId() {
        return prefResourceId;
    }
}
