/*
 * The alternate-speed modes for AB loops. Each mode has a flag for whether a custom speed applies,
 * a string resource holding its preference value, and a title for analytics. Preference strings
 * are mapped back to modes by comparing resolved resource strings.
 */
package com.zalremex.mediaplayer.segments;

import android.content.Context;

import com.zalremex.mediaplayer.R;

public enum AlternateABRepeatSpeedsMode {
    DISABLED(false, R.string.alternateABRepeatSpeedModeDisabled, "Disabled"),
    ORIGINAL_THEN_CUSTOM(true, R.string.alternateABRepeatSpeedModeOriginalThenCustom, "Original Speed Then Custom Speed");

    private boolean customSpeedApplies;
    private int prefResourceId;
    private String analyticsTitle;

    /**
     * Compares the given value with each mode's resolved preference string. A null or unrecognised
     * value falls back to DISABLED rather than failing.
     */
    public static AlternateABRepeatSpeedsMode findByPrefValue(String prefValue, Context context) {
        for (AlternateABRepeatSpeedsMode alternateABRepeatSpeedsMode : values()) {
            if (context.getString(alternateABRepeatSpeedsMode.prefResourceId()).equals(prefValue)) {
                return alternateABRepeatSpeedsMode;
            }
        }
        return DISABLED;
    }

    AlternateABRepeatSpeedsMode(boolean customSpeedApplies, int prefResourceId, String analyticsTitle) {
        this.customSpeedApplies = customSpeedApplies;
        this.prefResourceId = prefResourceId;
        this.analyticsTitle = analyticsTitle;
    }

    public boolean customSpeedApplies() {
        return customSpeedApplies;
    }

    public int prefResourceId() {
        return prefResourceId;
    }

    /**
     * Every mode except DISABLED counts as alternating, so the check holds for any mode added
     * later as well.
     */
    public boolean isAlternatingSpeedsEnabled() {
        return this != DISABLED;
    }

    public String analyticsTitle() {
        return analyticsTitle;
    }
}
