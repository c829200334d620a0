/*
 * Ends the intro the same way whether the user finishes or skips. The library's own handler runs
 * first, then the main activity is started and the intro is finished.
 */
package com.zalremex.mediaplayer.appintro;

import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.smokyinklibrary.android.AndroidUtils;

public abstract class BaseAppIntroActivity extends AppIntro {

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        launchMainActivity();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        launchMainActivity();
    }

    private void launchMainActivity() {
        AndroidUtils.switchToActivity(this, AppConstants.MAIN_ACTIVITY_CLASS);
        this.finish(); // Finish to remove intro from back stack
    }
}
