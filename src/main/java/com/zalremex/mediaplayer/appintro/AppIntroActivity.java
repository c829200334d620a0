/*
 * Defines the first-run intro. Four slides are registered in display order, each with a key,
 * title, description, image and background colour, and the final button is labelled START.
 * Registration order matters because the base activity looks up each slide's key by pager position
 * when it reports progress to analytics.
 */
package com.zalremex.mediaplayer.appintro;

import android.os.Bundle;

import com.zalremex.mediaplayer.R;

public class AppIntroActivity extends BaseOnboardingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // slideKey adds the "appIntro." prefix, so this slide is reported as "appIntro.speed".
        registerSlide(slideKey("speed"), "Change the playback speed to match your pace",
                "Play TED talks at twice the speed or slow down guitar lessons to catch every note",
                R.drawable.ic_appintro_speed,
                AppIntroUtils.GREEN_BACKGROUND_COLOUR);

        registerSlide(slideKey("notes"), "Explore interesting moments with bookmarks & clips",
                "Bookmark phrases from your Italian course or use clips to only play the conversations",
                R.drawable.ic_appintro_annotations,
                AppIntroUtils.GREY_BACKGROUND_COLOUR);

        registerSlide("gesturceControls", "Swipe & double tap to control media",
                "Use swipe gestures and Bluetooth headphones for easy use on a train or bus",
                R.drawable.ic_appintro_swipeintro,
                AppIntroUtils.PURPLE_BACKGROUND_COLOUR);

        registerSlide(slideKey("jump"), "Jump forward & backwards with ease",
                "Skip the boring parts of a video or repeat that piano chord you missed",
                R.drawable.ic_appintro_jump,
                AppIntroUtils.GREEN_BACKGROUND_COLOUR);

        AppIntroUtils.initAppIntro("START", this);
    }

    private String slideKey(String key) {
        return "appIntro." + key;
    }

    /**
     * Tags every analytics event from this screen as the app intro flow.
     */
    @Override
    protected OnboardingType onboardingType() {
        return OnboardingType.APP_INTRO;
    }
}
