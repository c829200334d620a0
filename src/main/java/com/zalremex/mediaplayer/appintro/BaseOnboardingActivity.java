/*
 * Adds analytics to onboarding screens by keeping a key for each registered slide. Skip,
 * slide-change and done events are reported with the current slide and the subclass's onboarding
 * type. Each override calls the parent handler first, so skip and done still open the main
 * activity, and an exception from either step is logged as a warning instead of being thrown.
 */
package com.zalremex.mediaplayer.appintro;

import android.support.v4.app.Fragment;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOnboardingActivity extends BaseAppIntroActivity {

    /**
     * Kept in step with addSlide, so index i holds the key of pager page i; a slide added without
     * registerSlide would break this match.
     */
    private List<String> slideKeys = new ArrayList<>();

    protected void registerSlide(String slideKey, String title, String description, int imgId, int backgroundColor) {
        addSlide(AppIntroUtils.defaultSlide(title, description, imgId, backgroundColor));
        slideKeys.add(slideKey);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        trackSkipped(currentFragment);
    }

    private void trackSkipped(Fragment currentFragment) {
        try {
            // The parent call runs first, and if it throws, the skip is not tracked.
            super.onSkipPressed(currentFragment);
            analyticsManager().trackOnboardingSkipped(currentSlide(), onboardingType());
        } catch (Exception e) {
            LogUtils.warn("Error tracking app intro skipped");
        }
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        trackSlideChanged(oldFragment, newFragment);
    }

    private void trackSlideChanged(Fragment oldFragment, Fragment newFragment) {
        try {
            super.onSlideChanged(oldFragment, newFragment);
            analyticsManager().trackOnboardingSlideChanged(currentSlide(), onboardingType());
        } catch (Exception e) {
            LogUtils.warn("Error tracking app intro slide change");
        }
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        trackDone(currentFragment);
    }

    private void trackDone(Fragment currentFragment) {
        try {
            super.onDonePressed(currentFragment);
            analyticsManager().trackOnboardingDone(currentSlide(), onboardingType());
        } catch (Exception e) {
            LogUtils.warn("Error tracking app intro done");
        }
    }

    /**
     * Builds the slide from the pager's current page. With four registered slides, page 3 gives
     * the key at index 3 and isLast true. A page outside the key list throws, and the tracking
     * methods catch that.
     */
    private OnboardingSlide currentSlide() {
        int positionIndex = getPager().getCurrentItem();
        String slideKey = slideKeys.get(positionIndex);
        boolean isLast = positionIndex == (slideKeys.size() - 1);
        return new OnboardingSlide(positionIndex, slideKey, isLast);
    }

    private AnalyticsManager analyticsManager() {
        return app().analyticsManager();
    }

    private App app() {
        return App.app(this);
    }

    protected abstract OnboardingType onboardingType();
}
