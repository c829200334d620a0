/*
 * Builds the onboarding event labelled "Done", passing the slide and onboarding type through to
 * the base constructor unchanged.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.appintro.OnboardingSlide;
import com.zalremex.mediaplayer.appintro.OnboardingType;

public class OnboardingDone extends BaseAppIntroEvent {

    public OnboardingDone(OnboardingSlide onboardingSlide, OnboardingType type) {
        super("Done", onboardingSlide, type);
    }
}
