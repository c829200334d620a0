/*
 * Preference-backed choice of whether to notify the user when a media-button command fires. Each
 * mode maps to a string resource holding its stored value and carries a fixed analytics label.
 */
package com.zalremex.mediaplayer.externalcontrols;

import android.content.Context;

import com.zalremex.mediaplayer.R;

public enum ExternalMediaCommandNotificationMode {
    DISABLED(R.string.externalMediaCommandNotificationDisabled, "Disabled"),
    PLAY_SOUND(R.string.externalMediaCommandNotificationPlaySound, "Play Sound");

    private int prefResourceId;
    private String analyticsTitle;

    /**
     * Compares the stored value with each mode's resource string; an unknown or null value falls
     * back to DISABLED.
     */
    public static ExternalMediaCommandNotificationMode findByPrefValue(String prefValue, Context context) {
        for (ExternalMediaCommandNotificationMode mode : values()) {
            if (context.getString(mode.prefResourceId()).equals(prefValue)) {
                return mode;
            }
        }
        return DISABLED;
    }

    ExternalMediaCommandNotificationMode(int prefResourceId, String analyticsTitle) {
        this.prefResourceId = prefResourceId;
        this.analyticsTitle = analyticsTitle;
    }

    public int prefResourceId() {
        return prefResourceId;
    }

    public boolean shouldNotifyUser() {
        return this == PLAY_SOUND;
    }

    public String analyticsTitle() {
        return analyticsTitle;
    }
}
