/*
 * A list preference gated on the pro feature set. featureIsAvailable asks the feature manager
 * whether screen orientation can be configured. When that check fails, the upgrade prompt goes
 * through ProPreferenceUtils with a screen-orientation message and this preference's key.
 */
package com.zalremex.mediaplayer.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.smokyinklibrary.preferences.BaseProListPreferenceExtension;

public class ScreenOrientationProListPreference extends BaseProListPreferenceExtension {

    public ScreenOrientationProListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean featureIsAvailable() {
        return App.app(getContext()).featureManager().canConfigureScreenOrientation();
    }

    @Override
    public void displayUpgradeToPro() {
        ProPreferenceUtils.displayUpgradeToPro("You can only change the screen orientation in " + AppConstants.proAppName(), getKey(), getContext());
    }
}
