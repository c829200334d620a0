/*
 * Holds the speed command ids, the shared speed command group and the step sizes used by
 * PlaybackSpeedUtils.
 */
package com.zalremex.mediaplayer.playbackspeed;

import com.zalremex.mediaplayer.command.CommandGroup;

public class SpeedCommandUtils {
    private static final String SPEED_PREFIX = "speed.";
    private static final String PRECONFIGURED_SPEED = "preconfiguredSpeed";
    public static final String SPEED_DECREASE_COMMAND_ID = SPEED_PREFIX + "decrease";
    public static final String SPEED_NORMAL_COMMAND_ID = SPEED_PREFIX + "normal";
    public static final String SPEED_INCREASE_COMMAND_ID = SPEED_PREFIX + "increase";
    /**
     * Resolves to "speed.preconfiguredSpeed", which also prefixes every preset command id.
     */
    public static final String SELECT_SPEED_COMMAND_ID = SPEED_PREFIX + PRECONFIGURED_SPEED;

    public static final CommandGroup COMMAND_GROUP = new CommandGroup("speed", "Speed", 30);

    public static final float SLOW_SPEED_DELTA = 0.05f;
    /**
     * 0.1, the larger step used at or above normal speed.
     */
    public static final float FAST_SPEED_DELTA = SLOW_SPEED_DELTA * 2;

    /**
     * "speedPresetFast" gives "speed.preconfiguredSpeed.speedPresetFast".
     */
    public static String speedPresetCommandId(String speedPreset) {
        return SPEED_PREFIX + PRECONFIGURED_SPEED + "." + speedPreset;
    }
}
