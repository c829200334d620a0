/*
 * Lists the onboarding flows reported to analytics, each with a readable title.
 */
package com.zalremex.mediaplayer.appintro;

public enum OnboardingType {

    APP_INTRO("App Intro"),
    WHATS_NEW("Whats New");

    private String title;

    OnboardingType(String title) {
        this.title = title;
    }

    public String title() {
        return title;
    }
}
