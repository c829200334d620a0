/*
 * A list preference for external media controls that checks with the app's feature manager before
 * it can be changed. When the feature is unavailable, displayUpgradeToPro hands a pro-app message
 * and this preference's key to ProPreferenceUtils.
 */
package com.zalremex.mediaplayer.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.smokyinklibrary.preferences.BaseProListPreferenceExtension;

public class ExternalMediaControlProListPreference extends BaseProListPreferenceExtension {

    public ExternalMediaControlProListPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean featureIsAvailable() {
        return App.app(getContext()).featureManager().canConfigureExternalMediaControls();
    }

    @Override
    public void displayUpgradeToPro() {
        // The key passed along identifies which preference asked for the upgrade.
        ProPreferenceUtils.displayUpgradeToPro("You can only change this external media control in " + AppConstants.proAppName(), getKey(), getContext());
    }
}
