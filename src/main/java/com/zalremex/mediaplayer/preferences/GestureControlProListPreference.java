/*
 * A list preference for one gesture control, whose availability is decided per key by the feature
 * manager. When it is unavailable, it shows an upgrade-to-Pro prompt.
 */
package com.zalremex.mediaplayer.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.smokyinklibrary.preferences.BaseProListPreferenceExtension;

public class GestureControlProListPreference extends BaseProListPreferenceExtension {

    public GestureControlProListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean featureIsAvailable() {
        // Passing the key lets the feature manager answer separately for each gesture preference.
        return App.app(getContext()).featureManager().canConfigureGestureControls(getKey());
    }

    @Override
    public void displayUpgradeToPro() {
        ProPreferenceUtils.displayUpgradeToPro("You can only change gesture controls in " + AppConstants.proAppName(), getKey(), getContext());
    }

}
