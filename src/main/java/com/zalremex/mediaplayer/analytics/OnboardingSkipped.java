/*
 * Builds the onboarding event labelled "Skipped", forwarding the slide and onboarding type
 * unchanged to the base constructor.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.appintro.OnboardingSlide;
import com.zalremex.mediaplayer.appintro.OnboardingType;

public class OnboardingSkipped extends BaseAppIntroEvent {

    public OnboardingSkipped(OnboardingSlide onboardingSlide, OnboardingType type) {
        super("Skipped", onboardingSlide, type);
    }
}
