/*
 * Builds the onboarding event labelled "SlideChanged", forwarding the destination slide and the
 * onboarding type unchanged to the base constructor.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.appintro.OnboardingSlide;
import com.zalremex.mediaplayer.appintro.OnboardingType;

public class OnboardingSlideChanged extends BaseAppIntroEvent {

    public OnboardingSlideChanged(OnboardingSlide toSlide, OnboardingType onboardingType) {
        super("SlideChanged", toSlide, onboardingType);
    }
}
