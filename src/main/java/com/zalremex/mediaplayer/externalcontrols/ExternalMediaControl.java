/*
 * Lists the media-button gestures the app recognises, from single presses to triple presses of
 * play, pause and the skip buttons, each with its preference key and default-value resource. A
 * gesture is defined by its ordered list of single presses, which drives both recognition through
 * findControlForCombo and the notifier sound chosen by press count. The static checks read each
 * gesture's assigned command from the prefs manager to tell whether any double or triple gesture
 * is bound to something other than doing nothing.
 */
package com.zalremex.mediaplayer.externalcontrols;

import android.content.Context;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.service.CommandNotifierSound;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum ExternalMediaControl {
    PLAY("externalMediaControlPlay", R.string.externalMediaControlPlayDefault),
    PAUSE("externalMediaControlPause", R.string.externalMediaControlPauseDefault),
    SKIP_TO_PREVIOUS("externalMediaControlSkipToPrevious", R.string.externalMediaControlSkipToPreviousDefault),
    SKIP_TO_NEXT("externalMediaControlSkipToNext", R.string.externalMediaControlSkipToNextDefault),
    /**
     * Constants are created in declaration order, so the multi-press combos refer only to
     * single-press constants declared above them, which already exist.
     */
    DOUBLE_PLAY(combo(PLAY, PLAY), "externalMediaControlDoublePlay", R.string.externalMediaControlDoublePlayDefault),
    DOUBLE_PAUSE(combo(PAUSE, PAUSE), "externalMediaControlDoublePause", R.string.externalMediaControlDoublePauseDefault),
    DOUBLE_SKIP_TO_PREVIOUS(combo(SKIP_TO_PREVIOUS, SKIP_TO_PREVIOUS), "externalMediaControlDoubleSkipToPrevious", R.string.externalMediaControlDoubleSkipToPreviousDefault),
    DOUBLE_SKIP_TO_NEXT(combo(SKIP_TO_NEXT, SKIP_TO_NEXT), "externalMediaControlDoubleSkipToNext", R.string.externalMediaControlDoubleSkipToNextDefault),
    TRIPLE_PLAY(combo(PLAY, PLAY, PLAY), "externalMediaControlTriplePlay", R.string.externalMediaControlTriplePlayDefault),
    TRIPLE_PAUSE(combo(PAUSE, PAUSE, PAUSE), "externalMediaControlTriplePause", R.string.externalMediaControlTriplePauseDefault),
    TRIPLE_SKIP_TO_PREVIOUS(combo(SKIP_TO_PREVIOUS, SKIP_TO_PREVIOUS, SKIP_TO_PREVIOUS), "externalMediaControlTripleSkipToPrevious", R.string.externalMediaControlTripleSkipToPreviousDefault),
    TRIPLE_SKIP_TO_NEXT(combo(SKIP_TO_NEXT, SKIP_TO_NEXT, SKIP_TO_NEXT), "externalMediaControlTripleSkipToNext", R.string.externalMediaControlTripleSkipToNextDefault),
    /**
     * Result for an unrecognised combo; its preference key is empty and its combo is a list
     * holding only itself.
     */
    NOTHING("", R.string.externalMediaControlUnknownDefault);

    private List<ExternalMediaControl> controlCombos;
    private String prefId;
    private int prefDefaultResource;

    private static List<ExternalMediaControl> combo(ExternalMediaControl... controls) {
        return Arrays.asList(controls);
    }

    ExternalMediaControl(String prefId, int prefDefaultResource) {
        this(null, prefId, prefDefaultResource);
        // Java forbids passing this to another constructor call, so single presses get their
        // one-element combo after delegation.
        this.controlCombos = Collections.singletonList(this);
    }

    ExternalMediaControl(List<ExternalMediaControl> controlCombos, String prefId, int prefDefaultResource) {
        this.controlCombos = controlCombos;
        this.prefId = prefId;
        this.prefDefaultResource = prefDefaultResource;
    }

    public String prefId() {
        return prefId;
    }

    public int prefDefaultResource() {
        return prefDefaultResource;
    }

    public List<ExternalMediaControl> controlCombos() {
        return controlCombos;
    }

    private int numPresses() {
        return controlCombos().size();
    }

    /**
     * Picks the sound from the combo length; e.g. DOUBLE_SKIP_TO_NEXT has two presses and gives
     * DOUBLE_PRESS, and any length outside one to three falls back to SINGLE_PRESS.
     */
    public CommandNotifierSound notifierSound() {
        switch (numPresses()) {
            case 1:
                return CommandNotifierSound.SINGLE_PRESS;
            case 2:
                return CommandNotifierSound.DOUBLE_PRESS;
            case 3:
                return  CommandNotifierSound.TRIPLE_PRESS;
        }
        return CommandNotifierSound.SINGLE_PRESS; // Default to a single press
    }

    public static ExternalMediaControl findControlForCombo(List<ExternalMediaControl> combos) {
        for (ExternalMediaControl value : values()) {
            // List equality compares element by element in order, so [PLAY, PLAY] gives
            // DOUBLE_PLAY, [PLAY] gives PLAY, and [PLAY, PAUSE] matches no constant and gives
            // NOTHING.
            if (value.controlCombos().equals(combos)) {
                return value;
            }
        }
        return NOTHING;
    }

    public static boolean doublePressesAreConfigured(Context context) {
        return controlsForNPressesAreSet(2, context);
    }

    public static boolean triplePressesAreConfigured(Context context) {
        return controlsForNPressesAreSet(3, context);
    }

    /**
     * Returns true as soon as one gesture with exactly n presses is bound to a command id other
     * than general.doNothing, and false when none is.
     */
    private static boolean controlsForNPressesAreSet(int n, Context context) {
        PrefsManager prefsManager = App.app(context).prefsManager();
        for (ExternalMediaControl value : values()) {
            if (value.controlCombos().size() == n) {
                if (!prefsManager.commandForExternalControl(value).equals("general.doNothing")) {
                    return true;
                }
            }
        }
        return false;
    }
}
