/*
 * Lists the pause-between choices. Each carries two flags that decide how the pause length is
 * built (fixed preference length, AB segment length, or both), a string resource whose text is the
 * stored preference value, and a display title. findByPrefValue maps a stored string back to its
 * mode.
 */
package com.zalremex.mediaplayer.segments;

import android.content.Context;

import com.zalremex.mediaplayer.R;

public enum PauseBetweenABRepeatMode {
    /**
     * DISABLED sets neither flag, so any length computed from it is 0.
     */
    DISABLED(false, false, R.string.pauseBetweenABRepeatDisabled, "Disabled"),
    PAUSE_FIXED_LENGTH(true, false, R.string.pauseBetweenABRepeatPauseFixedLength, "Pause Length"),
    PAUSE_AB_REPEAT_LENGTH(false, true, R.string.pauseBetweenABRepeatPauseABLength, "Pause AB Repeat Length"),
    PAUSE_AB_REPEAT_LENGTH_PLUS_FIXED_LENGTH(true, true, R.string.pauseBetweenABRepeatPauseABLengthPlusFixedLength, "Pause AB Repeat Length Plus Pause Length");

    /**
     * Compares prefValue with each mode's resource string in declaration order. A null or
     * unmatched value falls through to DISABLED.
     */
    public static PauseBetweenABRepeatMode findByPrefValue(String prefValue, Context context) {
        for (PauseBetweenABRepeatMode mode : PauseBetweenABRepeatMode.values()) {
            if (context.getString(mode.prefResourceId()).equals(prefValue)) {
                return mode;
            }
        }
        return DISABLED;
    }

    private int prefResourceId;
    private boolean pauseLengthApplies;
    private boolean abRepeatLengthApplies;
    private String title;

    PauseBetweenABRepeatMode(boolean pauseLengthApplies, boolean abRepeatLengthApplies, int prefResourceId, String title) {
        this.pauseLengthApplies = pauseLengthApplies;
        this.abRepeatLengthApplies = abRepeatLengthApplies;
        this.prefResourceId = prefResourceId;
        this.title = title;
    }

    public int prefResourceId() {
        return prefResourceId;
    }

    public boolean pauseLengthApplies() {
        return pauseLengthApplies;
    }

    public boolean abRepeatLengthApplies() {
        return abRepeatLengthApplies;
    }

    public String title() {
        return title;
    }
}
