/*
 * Maps each pitch-correction mode to a string resource holding its stored preference value, and
 * finds a mode from such a value.
 */
package com.zalremex.mediaplayer.playbackspeed;

import android.content.Context;

import com.zalremex.mediaplayer.R;

public enum PitchCorrectionMode {
    ALWAYS_ENABLED(R.string.pitchCorrectionModeAlwaysEnabled),
    NEVER_ENABLED(R.string.pitchCorrectionModeNeverEnabled);

    private int prefValueResourceId;

    PitchCorrectionMode(int prefValueResourceId) {
        this.prefValueResourceId = prefValueResourceId;
    }

    /**
     * Compares the value with each mode's resource string resolved through the Context; no match,
     * including a null name, falls back to ALWAYS_ENABLED.
     */
    public static PitchCorrectionMode findByPrefValue(String name, Context context) {
        PitchCorrectionMode[] values = PitchCorrectionMode.values();
        for(PitchCorrectionMode mode : values) {
            if(context.getString(mode.prefValueResourceId()).equals(name)) {
                return mode;
            }
        }
        return PitchCorrectionMode.ALWAYS_ENABLED;
    }

    public int prefValueResourceId() {
        return prefValueResourceId;
    }
}
