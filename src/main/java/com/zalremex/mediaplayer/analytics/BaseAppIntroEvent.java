/*
 * Base for onboarding events, recording the slide key, the slide's position and whether it is the
 * last slide.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.appintro.OnboardingSlide;
import com.zalremex.mediaplayer.appintro.OnboardingType;

public abstract class BaseAppIntroEvent extends AnalyticsEvent {

    public BaseAppIntroEvent(String eventName, OnboardingSlide slide, OnboardingType onboardingType) {
        // The event name is the normalised onboarding type title followed by the subclass's name,
        // so each onboarding type yields its own event names.
        super(AnalyticsUtils.analyticsNormalised(onboardingType.title()) + eventName);
        parameter("SlideKey", AnalyticsUtils.analyticsNormalised(slide.key()));
        parameter("SlidePosition", AnalyticsUtils.analyticsInteger(slide.position()));
        parameter("IsLastSlide", AnalyticsUtils.analyticsBoolean(slide.isLast()));
    }

}
