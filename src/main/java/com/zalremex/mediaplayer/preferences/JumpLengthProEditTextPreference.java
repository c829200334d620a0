/*
 * A text preference for a jump length, editable only when the feature manager allows this key.
 * Otherwise it prompts an upgrade to Pro. Its summary shows the stored text formatted for seconds
 * display.
 */
package com.zalremex.mediaplayer.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.utils.StringExtensionUtils;
import com.zalremex.smokyinklibrary.preferences.BaseProEditTextPreferenceExtension;

public class JumpLengthProEditTextPreference extends BaseProEditTextPreferenceExtension {

    public JumpLengthProEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean featureIsAvailable() {
        return App.app(getContext()).featureManager().canConfigureJumpLength(getKey());
    }

    @Override
    public void displayUpgradeToPro() {
        ProPreferenceUtils.displayUpgradeToPro("You can only change jump lengths in " + AppConstants.proAppName(), getKey(), getContext());
    }

    @Override
    public CharSequence getSummary() {
        // The summary is recomputed on every read, so it follows the current text after each edit.
        return StringExtensionUtils.formatForSecondsDisplay(getText());
    }
}
