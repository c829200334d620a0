/*
 * Describes one onboarding page for analytics: its zero-based pager position, its registered key
 * and whether it is the final page.
 */
package com.zalremex.mediaplayer.appintro;

public class OnboardingSlide {

    private int position;
    private String key;
    private boolean isLast;

    public OnboardingSlide(int position, String key, boolean isLast) {
        this.position = position;
        this.key = key;
        this.isLast = isLast;
    }

    public int position() {
        return position;
    }

    public String key() {
        return key;
    }

    public boolean isLast() {
        return isLast;
    }
}
