/*
 * Lists the on-screen display visibility modes, each tied to a string resource holding its stored
 * preference value. It also answers whether the display is hidden in normal mode or in fullscreen.
 */
package com.zalremex.mediaplayer.mediaplayer;

import android.content.Context;

import com.zalremex.mediaplayer.R;

public enum OSDVisibility {

    ALWAYS_HIDE(R.string.osdVisibilityAlwaysHide), SHOW_NORMAL_HIDE_FULLSCREEN(R.string.osdVisibilityShowNormalHideFullscreen), HIDE_NORMAL_SHOW_FULLSCREEN(R.string.osdVisibilityHideNormalShowFullscreen), ALWAYS_SHOW(R.string.osdVisibilityAlwaysShow);

    private int prefValueResourceId;

    /**
     * Compares the stored value with each constant's resource string in the given context; a null
     * or unrecognised value falls back to ALWAYS_HIDE.
     */
    public static OSDVisibility findByPrefValue(String visibilityVal, Context context) {
        for (OSDVisibility visibility : OSDVisibility.values()) {
            if (context.getString(visibility.prefValueResourceId()).equals(visibilityVal)) {
                return visibility;
            }
        }
        return ALWAYS_HIDE;
    }

    private OSDVisibility(int prefValueResourceId) {
        this.prefValueResourceId = prefValueResourceId;
    }

    public int prefValueResourceId() {
        return prefValueResourceId;
    }

    public boolean hideInFullscreen() {
        return this == SHOW_NORMAL_HIDE_FULLSCREEN || this == ALWAYS_HIDE;
    }

    public boolean hideInNormalMode() {
        return this == HIDE_NORMAL_SHOW_FULLSCREEN || this == ALWAYS_HIDE;
    }
}
