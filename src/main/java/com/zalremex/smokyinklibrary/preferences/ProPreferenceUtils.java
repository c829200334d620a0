/*
 * Marks a preference as pro-only by giving it the pro indicator widget layout when the feature is
 * unavailable.
 */
package com.zalremex.smokyinklibrary.preferences;

import android.preference.Preference;

import com.zalremex.smokyinklibrary.R;

public class ProPreferenceUtils {
    public static void initProIndicatorIcon(ProPreference preferenceExtension, Preference preference) {
        if (!preferenceExtension.featureIsAvailable()) {
            // When the feature is available nothing changes.
            preference.setWidgetLayoutResource(R.layout.layout_preference_pro_indicator);
        }
    }
}
