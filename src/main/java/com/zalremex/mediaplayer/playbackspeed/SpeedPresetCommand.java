/*
 * Applies one speed preset. The preset given at creation only supplies its preference key. The
 * speed actually set is read from preferences each time perform runs, so a user's change to a
 * preset takes effect without recreating the command.
 */
package com.zalremex.mediaplayer.playbackspeed;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;

public class SpeedPresetCommand extends BaseMediaPlayerCommand {
    private final SpeedPreset speedPreset;

    /**
     * Expects a key registered in SpeedPresetsUtils, such as SpeedPresetsUtils.FAST; the preset's
     * name supplies both titles.
     */
    public static CommandDescription commandDescription(String presetKey) {
        SpeedPreset speedPreset = SpeedPresetsUtils.speedPreset(presetKey);
        return new SpeedPresetCommandDescription(presetKey, speedPreset.name(), "Speed preset: " + speedPreset.name(), SpeedCommandUtils.COMMAND_GROUP);
    }

    public SpeedPresetCommand(SpeedPreset speedPreset) {
        this.speedPreset = speedPreset;
    }

    @Override
    public void perform(CommandContext commandContext) {
        float speedPresetSpeed = App.app(commandContext.androidContext()).prefsManager().speedPresetSpeed(speedPreset.prefKey());
        mediaPlayer(commandContext.androidContext()).changePlaybackSpeed(speedPresetSpeed);
    }
}
