/*
 * A list preference for pitch correction, editable only when the feature manager allows it.
 * Otherwise it shows an upgrade-to-Pro prompt carrying this preference's key.
 */
package com.zalremex.mediaplayer.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.smokyinklibrary.preferences.BaseProListPreferenceExtension;

public class PitchCorrectionProListPreference extends BaseProListPreferenceExtension {

    public PitchCorrectionProListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean featureIsAvailable() {
        return App.app(getContext()).featureManager().canConfigurePitchCorrection();
    }

    @Override
    public void displayUpgradeToPro() {
        // The message names the Pro app from AppConstants, and the preference key is passed along
        // with it.
        ProPreferenceUtils.displayUpgradeToPro("You can only change pitch correction in " + AppConstants.proAppName(), getKey(), getContext());
    }

}
