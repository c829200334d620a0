/*
 * A list preference for the default playback speed that is editable only when the feature manager
 * allows it. Otherwise it shows an upgrade-to-Pro prompt that carries this preference's key.
 */
package com.zalremex.mediaplayer.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.smokyinklibrary.preferences.BaseProListPreferenceExtension;

public class DefaultPlaybackSpeedProPreference extends BaseProListPreferenceExtension {

    public DefaultPlaybackSpeedProPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean featureIsAvailable() {
        return App.app(getContext()).featureManager().canConfigureDefaultPlaybackSpeed();
    }

    @Override
    public void displayUpgradeToPro() {
        // The message names the Pro app from AppConstants, and the preference key is passed along
        // with it.
        ProPreferenceUtils.displayUpgradeToPro("You can only change the default playback speed in " + AppConstants.proAppName(), getKey(), getContext());
    }

}
