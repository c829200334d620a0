/*
 * List setting for the rewind-after-pause mode. It reports the feature as available according to
 * the feature manager, and its upgrade prompt passes the shared pro message and its own key to the
 * common helper.
 */
package com.zalremex.mediaplayer.rewindafterpause;

import android.content.Context;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.preferences.ProPreferenceUtils;
import com.zalremex.smokyinklibrary.preferences.BaseProListPreferenceExtension;

public class RewindAfterPauseModeProListPreference extends BaseProListPreferenceExtension {
    public RewindAfterPauseModeProListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean featureIsAvailable() {
        return App.app(getContext()).featureManager().canRewindAfterPause();
    }

    @Override
    public void displayUpgradeToPro() {
        ProPreferenceUtils.displayUpgradeToPro(RewindAfterPauseUtils.REWIND_AFTER_PAUSE_PRO_MESSAGE, getKey(), getContext());
    }
}
