/*
 * A list preference for the default full screen mode, editable only when the feature manager
 * allows it. Otherwise it shows an upgrade-to-Pro prompt carrying this preference's key.
 */
package com.zalremex.mediaplayer.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.smokyinklibrary.preferences.BaseProListPreferenceExtension;

public class FullscreenModeProListPreference extends BaseProListPreferenceExtension {

    public FullscreenModeProListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean featureIsAvailable() {
        return App.app(getContext()).featureManager().canConfigureDefaultFullscreenMode();
    }

    @Override
    public void displayUpgradeToPro() {
        // The message names the Pro app from AppConstants, and the preference key is passed along
        // with it.
        ProPreferenceUtils.displayUpgradeToPro("You can only change the default full screen mode in " + AppConstants.proAppName(), getKey(), getContext());
    }

}
