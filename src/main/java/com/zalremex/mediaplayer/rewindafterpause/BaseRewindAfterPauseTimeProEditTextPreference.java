/*
 * Shared base for the two editable rewind-after-pause time settings: it asks the feature manager
 * whether rewind after pause is available, shows the stored text in the summary as a seconds
 * display, and builds its upgrade prompt from the shared message and this preference's key.
 */
package com.zalremex.mediaplayer.rewindafterpause;

import android.content.Context;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.preferences.ProPreferenceUtils;
import com.zalremex.mediaplayer.utils.StringExtensionUtils;
import com.zalremex.smokyinklibrary.preferences.BaseProEditTextPreferenceExtension;

public abstract class BaseRewindAfterPauseTimeProEditTextPreference extends BaseProEditTextPreferenceExtension {

    public BaseRewindAfterPauseTimeProEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean featureIsAvailable() {
        return App.app(getContext()).featureManager().canRewindAfterPause();
    }

    @Override
    public CharSequence getSummary() {
        return StringExtensionUtils.formatForSecondsDisplay(getText());
    }

    @Override
    public void displayUpgradeToPro() {
        ProPreferenceUtils.displayUpgradeToPro(RewindAfterPauseUtils.REWIND_AFTER_PAUSE_PRO_MESSAGE, getKey(), getContext());
    }
}
