/*
 * Lists the two quick set directions. Each is tied to a string resource that serves both as its
 * stored preference value and as its radio button tag in the quick set dialog, plus a title named
 * for analytics. findByPrefValue maps a string back to a direction and returns EARLIER when
 * nothing matches, including for null.
 */
package com.zalremex.mediaplayer.segments;

import android.content.Context;

import com.zalremex.mediaplayer.R;

public enum QuickSetABRepeatDirection {
    EARLIER(R.string.quickSetABRepeatEarlier, "Earlier"),
    LATER(R.string.quickSetABRepeatLater, "Later");

    public static QuickSetABRepeatDirection findByPrefValue(String prefValue, Context context) {
        for (QuickSetABRepeatDirection direction : QuickSetABRepeatDirection.values()) {
            if (context.getString(direction.prefResourceId()).equals(prefValue)) {
                return direction;
            }
        }
        return EARLIER;
    }

    private int prefResourceId;
    private String analyticsTitle;

    QuickSetABRepeatDirection(int prefResourceId, String analyticsTitle) {
        this.prefResourceId = prefResourceId;
        this.analyticsTitle = analyticsTitle;
    }

    public int prefResourceId() {
        return prefResourceId;
    }

    public String analyticsTitle() {
        return analyticsTitle;
    }
}
