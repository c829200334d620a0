/*
 * A notification bar control mode list that falls back to a disabled state when advanced
 * notification controls are unsupported. In that state the value reads as the disabled-mode string
 * resource, and the summary explains the Android 9+ requirement.
 */
package com.zalremex.mediaplayer.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.R;

public class NotificationBarControlModeListPreference extends FeatureBasedListPreference {

    public NotificationBarControlModeListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String featureDisabledSummary() {
        return "Disabled (advanced actions only available on Android 9+ devices)";
    }

    @Override
    protected String disabledPrefValue() {
        return getContext().getString(R.string.notificationBarControlsModeDisabled);
    }

    @Override
    protected boolean featureIsSupported() {
        return featureManager().notificationBarAdvancedControlsAreSupported();
    }
}
