/*
 * Maps the stored zoom preference value to a mode by comparing it with each mode's string
 * resource.
 */
package com.zalremex.mediaplayer.zoom;

import android.content.Context;

import com.zalremex.mediaplayer.R;

public enum ZoomMode {
    DISABLED(R.string.videoZoomModeDisabled, "Zoom Disabled"),
    ENABLED(R.string.videoZoomModeEnabled, "Zoom Enabled");

    private int prefResourceId;
    private String title;

    /**
     * A null value or any unmatched value, such as a stale preference string, falls back to
     * DISABLED.
     */
    public static ZoomMode findByPrefValue(String prefValue, Context context) {
        for (ZoomMode zoomMode : values()) {
            if (context.getString(zoomMode.prefResourceId()).equals(prefValue)) {
                return zoomMode;
            }
        }

        return DISABLED;
    }

    ZoomMode(int prefResourceId, String title) {
        this.prefResourceId = prefResourceId;
        this.title = title;
    }

    public int prefResourceId() {
        return this.prefResourceId;
    }

    public String title() {
        return title;
    }

}
