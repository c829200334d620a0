/*
 * Shared setup for intro screens: background colour constants, a launcher for the intro activity,
 * button configuration for an intro, and a slide builder that uses white text.
 */
package com.zalremex.mediaplayer.appintro;

import android.app.Activity;
import android.graphics.Color;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.zalremex.smokyinklibrary.android.AndroidUtils;

public class AppIntroUtils {

    private static final int TITLE_COLOUR = Color.WHITE;
    private static final int DESCRIPTION_COLOUR = Color.WHITE;
    public static final int GREEN_BACKGROUND_COLOUR = Color.parseColor("#43A047");
    public static final int GREY_BACKGROUND_COLOUR = Color.parseColor("#78909C");
    public static final int PURPLE_BACKGROUND_COLOUR = Color.parseColor("#BA68C8");

    public static void showAppIntro(Activity caller) {
        AndroidUtils.switchToActivity(caller, AppIntroActivity.class);
    }

    /**
     * Shows the skip button and the progress button, labels the final button with the given text
     * and turns vibration off.
     */
    public static void initAppIntro(String finalButtonTitle, AppIntro appIntro) {
        appIntro.showSkipButton(true);
        appIntro.setProgressButtonEnabled(true);
        appIntro.setDoneText(finalButtonTitle);
        appIntro.setVibrate(false);
    }

    /**
     * Every slide uses the fixed white title and description colours; only the text, image and
     * background vary.
     */
    public static AppIntroFragment defaultSlide(String title,
                                                String description,
                                                int imgId,
                                                int bgColor) {
        return AppIntroFragment.newInstance(title,
                description,
                imgId,
                bgColor, TITLE_COLOUR, DESCRIPTION_COLOUR);
    }

}
