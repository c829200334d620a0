/*
 * List preference for the display theme, gated by two feature-manager checks. featureIsSupported
 * asks whether the device supports a dark theme at all. featureIsAvailable asks whether switching
 * themes is unlocked, and displayUpgradeToPro shows the upgrade prompt. featureDisabledSummary and
 * disabledPrefValue supply the text and the light-theme value for the unsupported case.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.preferences.FeatureBasedListPreference;
import com.zalremex.smokyinklibrary.preferences.ProPreference;
import com.zalremex.smokyinklibrary.preferences.ProPreferenceUtils;

public class DisplayThemePreference extends FeatureBasedListPreference
        implements ProPreference {

    public DisplayThemePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // This object is passed twice because it is both the preference and the ProPreference the
        // indicator is set up for.
        ProPreferenceUtils.initProIndicatorIcon(this, this);
    }

    @Override
    protected String featureDisabledSummary() {
        return "Light theme (Dark theme only available on Android 10+)";
    }

    @Override
    protected String disabledPrefValue() {
        // Resolved from the same resource as DisplayTheme.LIGHT, so findByPrefValue maps this
        // value back to LIGHT.
        return getContext().getString(R.string.displayThemeLight);
    }

    @Override
    protected boolean featureIsSupported() {
        return featureManager().darkThemeIsSupported();
    }

    @Override
    public boolean featureIsAvailable() {
        return featureManager().switchThemesIsUnlocked();
    }

    @Override
    public void displayUpgradeToPro() {
        // Written fully qualified because the library's ProPreferenceUtils is already imported
        // under the same simple name.
        com.zalremex.mediaplayer.preferences.ProPreferenceUtils.displayUpgradeToPro(
                "You can only switch themes in " + AppConstants.proAppName(),
                getKey(), getContext());
    }
}
