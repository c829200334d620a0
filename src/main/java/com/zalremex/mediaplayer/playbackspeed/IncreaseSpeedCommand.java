/*
 * Raises the current session's playback speed by one step when run, and supplies the description
 * that registers it under the speed.increase id. perform reads the player's speed, lets
 * PlaybackSpeedUtils.increaseSpeed pick the next value and writes it back.
 */
package com.zalremex.mediaplayer.playbackspeed;

import android.content.Context;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class IncreaseSpeedCommand extends BasePlaybackSpeedCommand {

    @Override
    public void perform(CommandContext commandContext) {
        increasePlaybackSpeed(commandContext.androidContext());
    }

    /**
     * Below normal the step is 0.05 and at or above normal it is 0.1, so normal − 0.05 lands
     * exactly on normal, and normal moves to normal + 0.1.
     */
    private void increasePlaybackSpeed(Context context) {
        float currentSpeed = mediaPlayer(context).playbackSpeed();
        float newSpeed = PlaybackSpeedUtils.increaseSpeed(currentSpeed);

        mediaPlayer(context).changePlaybackSpeed(newSpeed);
    }

    public static CommandDescription commandDescription() {
        return new CommandDescription(SpeedCommandUtils.SPEED_INCREASE_COMMAND_ID, "Faster", "Faster speed", SpeedCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext context) {
                return new IncreaseSpeedCommand();
            }

            @Override
            public String shortTitle(CommandContext context) {
                return "Faster Speed";
            }
        };
    }
}
