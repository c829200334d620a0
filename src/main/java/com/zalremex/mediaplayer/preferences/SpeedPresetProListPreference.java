/*
 * A list preference gated on the pro feature set. featureIsAvailable asks the feature manager
 * whether speed presets can be configured. When that check fails, the upgrade prompt goes through
 * ProPreferenceUtils with a speed-preset message and this preference's key.
 */
package com.zalremex.mediaplayer.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.smokyinklibrary.preferences.BaseProListPreferenceExtension;

public class SpeedPresetProListPreference extends BaseProListPreferenceExtension {

    public SpeedPresetProListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean featureIsAvailable() {
        return App.app(getContext()).featureManager().canConfigureSpeedPresets();
    }

    @Override
    public void displayUpgradeToPro() {
        ProPreferenceUtils.displayUpgradeToPro("You can only change speed presets in " + AppConstants.proAppName(), getKey(), getContext());
    }

}
