/*
 * Describes a preset command whose id is derived from the preset key and whose titles show that
 * preset's current speed from preferences. Commands are built on demand from the stored key.
 */
package com.zalremex.mediaplayer.playbackspeed;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.command.CommandGroup;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class SpeedPresetCommandDescription extends CommandDescription {
    private String speedPresetKey;

    public SpeedPresetCommandDescription(String speedPresetKey, String title, String longTitle, CommandGroup group) {
        super(SpeedCommandUtils.speedPresetCommandId(speedPresetKey), title, longTitle, group);
        this.speedPresetKey = speedPresetKey;
    }

    /**
     * The preset is looked up on every call, so each new command gets the SpeedPreset registered
     * for this key.
     */
    @Override
    public MediaPlayerCommand createCommand(CommandContext context) {
        SpeedPreset speedPreset = SpeedPresetsUtils.speedPreset(speedPresetKey);
        return new SpeedPresetCommand(speedPreset);
    }

    @Override
    public String titleInGroup(CommandContext context) {
        return displaySpeed(context);
    }

    /**
     * If the preset's preference holds 1.3, this yields "1.3x", a newline, then "Speed".
     */
    @Override
    public String shortTitle(CommandContext context) {
        return String.format("%s\nSpeed", displaySpeed(context));
    }

    /**
     * Reads the preference on each call, so titles follow edits without rebuilding the
     * description.
     */
    private String displaySpeed(CommandContext context) {
        float speedPresetSpeed = App.app(context.androidContext()).prefsManager().speedPresetSpeed(speedPresetKey);
        return new DisplaySpeedFormatter().formatForDisplay(speedPresetSpeed);
    }
}
