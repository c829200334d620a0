/*
 * A fixed informational row whose summary reports whether gesture controls can be changed. Whether
 * they can be changed is judged by asking the feature manager about a single gesture key. The row
 * is clickable only while changing them is locked, and a click then starts the Pro upgrade flow
 * from the hosting activity.
 */
package com.zalremex.mediaplayer.preferences;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.pro.licence.UpgradeToProUtils;

public class GestureControlsEnabledMessagePreference extends Preference {

    public GestureControlsEnabledMessagePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GestureControlsEnabledMessagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureControlsEnabledMessagePreference(Context context) {
        super(context);
    }

    @Override
    public CharSequence getTitle() {
        return "Gesture Controls (Enabled)";
    }

    @Override
    public CharSequence getSummary() {
        if (gestureControlsAreEnabled()) {
            return "Gesture controls can be used and configured";
        } else {
            return "Gesture controls can be used, but can only be changed in " + AppConstants.proAppName() + ". Tap here to upgrade to Pro";
        }
    }

    @Override
    public boolean isEnabled() {
        // This is true only while configuration is locked. When configuration is unlocked, the row
        // is disabled and taps do nothing.
        return !gestureControlsAreEnabled();
    }

    @Override
    protected void onClick() {
        // The upgrade flow needs an Activity; with any other context the click is ignored.
        if (getContext() instanceof Activity) {
            UpgradeToProUtils.startProUpgradeProcess((Activity) getContext(),false, "Gesture Controls Enabled");
        }
    }

    private boolean gestureControlsAreEnabled() {
        // The answer for the swipe-up key stands in for every gesture on this row.
        return App.app(getContext()).featureManager().canConfigureGestureControls("swipeGestureUpCommand");
    }

}
