/*
 * A base list preference that replaces what the list exposes whenever a subclass reports its
 * feature as unsupported. A fixed summary, a fixed value and a disabled state take the place of
 * the stored ones. Subclasses supply the support check and both replacement texts.
 */
package com.zalremex.mediaplayer.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.pro.licence.FeatureManager;
import com.zalremex.smokyinklibrary.preferences.ListPreferenceExtension;

public abstract class FeatureBasedListPreference extends ListPreferenceExtension {

    public FeatureBasedListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        if (!featureIsSupported()) {
            return featureDisabledSummary();
        } else {
            return super.getSummary();
        }
    }

    @Override
    public String getValue() {
        // Nothing stored is changed here; only the value that callers read is swapped while the
        // feature is unsupported.
        if (!featureIsSupported()) {
            return disabledPrefValue();
        } else {
            return super.getValue();
        }
    }

    @Override
    public boolean isEnabled() {
        if (!featureIsSupported()) {
            return false;
        } else {
            return super.isEnabled();
        }
    }

    /**
     * Looks up the feature manager through the App on each call.
     */
    protected FeatureManager featureManager() {
        return App.app(getContext()).featureManager();
    }

    protected abstract boolean featureIsSupported();
    protected abstract String featureDisabledSummary();
    protected abstract String disabledPrefValue();

}
