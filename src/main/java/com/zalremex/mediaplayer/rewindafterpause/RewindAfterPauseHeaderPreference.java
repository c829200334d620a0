/*
 * Header row of the rewind-after-pause settings. Its summary describes the feature when the
 * feature manager allows it and otherwise advertises the pro upgrade, and tapping it starts the
 * upgrade flow.
 */
package com.zalremex.mediaplayer.rewindafterpause;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.pro.licence.UpgradeToProUtils;

public class RewindAfterPauseHeaderPreference extends Preference {
    public RewindAfterPauseHeaderPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RewindAfterPauseHeaderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewindAfterPauseHeaderPreference(Context context) {
        super(context);
    }

    @Override
    public CharSequence getSummary() {
        if (rewindAfterPauseIsEnabled()) {
            return "Automatically rewind after a long pause. Only works in Normal playback mode.";
        } else {
            return "Rewind after pause is only available in " + AppConstants.proAppName() + ". Tap to upgrade to Pro";
        }
    }

    /**
     * The row is enabled, and so can be tapped, only while the feature is unavailable, which leads
     * to the upgrade flow in onClick.
     */
    @Override
    public boolean isEnabled() {
        return !rewindAfterPauseIsEnabled();
    }

    private boolean rewindAfterPauseIsEnabled() {
        return App.app(getContext()).featureManager().canRewindAfterPause();
    }

    @Override
    protected void onClick() {
        // The upgrade process needs an Activity, so with any other context the tap does nothing.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            UpgradeToProUtils.startProUpgradeProcess(activity, false , "Rewind After Pause Header");
        }
    }
}
