/*
 * Defines the grid of selectable playback speeds and the stepping rules behind it. increaseSpeed
 * and decreaseSpeed move by 0.05 below normal and by 0.1 from normal upward. iterateSpeeds walks
 * from MIN_PLAYBACK_SPEED to MAX_PLAYBACK_SPEED with increaseSpeed, passing each speed, its
 * display text, a normal flag and a zero-based index to a SpeedsProcessor. The list builders and
 * position lookup here, and SelectSpeedDialog, depend on every walk giving the same sequence, so
 * an index from one walk matches a position in another.
 */
package com.zalremex.mediaplayer.playbackspeed;

import com.zalremex.mediaplayer.MathUtils;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;

import java.util.ArrayList;
import java.util.List;

public class PlaybackSpeedUtils {

    /**
     * Filled once by the static initializer and shared by every caller of speedDescriptions().
     */
    private static final List<SpeedDescription> speedDescriptions = new ArrayList<SpeedDescription>();

    static {
        initPlaybackSpeedDescriptions();
    }

    /**
     * Only the normal speed gets " (Normal)" appended; unlike speedNamesForDisplay, no preset
     * names are added here.
     */
    private static void initPlaybackSpeedDescriptions() {
        iterateSpeeds(new SpeedsProcessor() {
            @Override
            public boolean processSpeed(float speed, String presentationValue, boolean isNormalSpeed, int index) {
                String title = presentationValue;
                if(isNormalSpeed(speed)) {
                    title += (" (" + NORMAL_SPEED_DISPLAY + ")");
                }

                speedDescriptions.add(new SpeedDescription(title, speed));
                return true;
            }
        });
    }

    /**
     * A compile-time constant, so the static block above can use it even though it is declared
     * later.
     */
    public static final String NORMAL_SPEED_DISPLAY = "Normal";

    public static boolean isNormalSpeed(final float speed) {
        return MathUtils.equals(speed, MediaConstants.NORMAL_PLAYBACK_SPEED);
    }

    public static boolean isFasterThanNormal(float speed) {
        return speed > MediaConstants.NORMAL_PLAYBACK_SPEED;
    }

    public static boolean isSlowerThanNormal(float speed) {
        return speed < MediaConstants.NORMAL_PLAYBACK_SPEED;
    }

    /**
     * Below normal the step is SLOW_SPEED_DELTA (0.05); at or above normal it is FAST_SPEED_DELTA
     * (0.1). Normal counts as the fast side, so it steps to normal + 0.1.
     */
    public static float increaseSpeed(float currentSpeed) {
        if(!isNormalSpeed(currentSpeed) && !isFasterThanNormal(currentSpeed)) {
            return MathUtils.add(currentSpeed, SpeedCommandUtils.SLOW_SPEED_DELTA);
        }
        return MathUtils.add(currentSpeed, SpeedCommandUtils.FAST_SPEED_DELTA);
    }

    /**
     * The mirror of increaseSpeed: above normal subtract 0.1, at or below normal subtract 0.05, so
     * normal + 0.1 returns to normal and normal goes to normal − 0.05.
     */
    public static float decreaseSpeed(float currentSpeed) {
        if(isFasterThanNormal(currentSpeed)) {
            return MathUtils.subtract(currentSpeed, SpeedCommandUtils.FAST_SPEED_DELTA);
        }
        return MathUtils.subtract(currentSpeed, SpeedCommandUtils.SLOW_SPEED_DELTA);
    }

    public static String formatSpeedForSystem(float speed) {
        return new DisplaySpeedFormatter().formatForSystem(speed);
    }

    /**
     * The processor returns false to stop early. Every speed up to and including
     * MAX_PLAYBACK_SPEED is visited, and changing the step rules shifts every index that callers
     * hold.
     */
    public static void iterateSpeeds(SpeedsProcessor speedsProcessor) {
        float currentSpeed = MediaConstants.MIN_PLAYBACK_SPEED;

        DisplaySpeedFormatter formatter = new DisplaySpeedFormatter();
        int speedIndex = 0;
        while(currentSpeed <= MediaConstants.MAX_PLAYBACK_SPEED) {
            String formatted = formatter.formatForDisplay(currentSpeed);
            boolean continueIterating = speedsProcessor.processSpeed(currentSpeed, formatted, isNormalSpeed(currentSpeed), speedIndex);
            if(!continueIterating) {
                return;
            }
            currentSpeed = increaseSpeed(currentSpeed);
            speedIndex++;
        }
    }

    /**
     * Builds one label per grid speed in walk order. The normal speed gets " (Normal)"; any other
     * speed gets the name of the first preset whose preference speed equals it, e.g. "1.3x (Fast)"
     * when the Fast preset is set to 1.3.
     */
    public static List<String> speedNamesForDisplay(final PrefsManager prefsManager) {
        final List<String> speedNames = new ArrayList<String>();
        iterateSpeeds(new SpeedsProcessor() {
            @Override
            public boolean processSpeed(float speed, String presentationValue, boolean isNormalSpeed, int index) {
                String speedDisplay = presentationValue;
                if(isNormalSpeed) {
                    speedDisplay += " (Normal)";
                } else {
                    // Matches use the user's preference speeds, so labels change when presets are
                    // edited.
                    SpeedPreset speedPreset = SpeedPresetsUtils.speedPresetBySpeed(speed, prefsManager);
                    if(speedPreset != null) {
                        speedDisplay += " (" + speedPreset.name() + ")";
                    }
                }
                speedNames.add(speedDisplay);
                return true;
            }
        });

        return speedNames;
    }

    /**
     * Returns the shared list itself, so a change by one caller is seen by all.
     */
    public static List<SpeedDescription> speedDescriptions() {
        return speedDescriptions;
    }

    /**
     * Returns the index of the exact speed on the grid. If the speed is not on the grid it returns
     * the normal speed's index, and 0 if neither is reached.
     */
    public static int positionOfSpeedDescription(final float speed) {
        // A one-element array lets the anonymous processor store a result, since it can only
        // capture effectively final locals.
        final int[] position = new int[1];

        PlaybackSpeedUtils.iterateSpeeds(new SpeedsProcessor() {
            @Override
            public boolean processSpeed(float processorSpeed, String presentationValue, boolean isNormalSpeed, int index) {
                if(MathUtils.equals(speed, processorSpeed)) {
                    position[0] = index;
                    return false;
                } else {
                    // The normal index is kept as a fallback; the walk stops at an exact match, so
                    // a match always wins.
                    if(isNormalSpeed) {
                        position[0] = index;
                    }
                    return true;
                }
            }
        });

        return position[0];
    }
}
