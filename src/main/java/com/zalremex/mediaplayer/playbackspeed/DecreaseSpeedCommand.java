/*
 * Lowers the current session's playback speed by one step when run, and supplies the description
 * that registers it under the speed.decrease id. perform reads the player's current speed, lets
 * PlaybackSpeedUtils.decreaseSpeed choose the lower value and writes it back.
 */
package com.zalremex.mediaplayer.playbackspeed;

import android.content.Context;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class DecreaseSpeedCommand extends BasePlaybackSpeedCommand {
    @Override
    public void perform(CommandContext commandContext) {
        decreasePlaybackSpeed(commandContext.androidContext());
    }

    /**
     * The step depends on the current speed: above normal it drops by 0.1, at or below normal by
     * 0.05, so going down from normal enters the finer steps.
     */
    private void decreasePlaybackSpeed(Context context) {
        float currentSpeed = mediaPlayer(context).playbackSpeed();
        float newSpeed = PlaybackSpeedUtils.decreaseSpeed(currentSpeed);

        mediaPlayer(context).changePlaybackSpeed(newSpeed);
    }

    public static CommandDescription commandDescription() {
        return new CommandDescription(SpeedCommandUtils.SPEED_DECREASE_COMMAND_ID, "Slower", "Slower speed", SpeedCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext context) {
                return new DecreaseSpeedCommand();
            }

            @Override
            public String shortTitle(CommandContext context) {
                return "Slower Speed";
            }
        };
    }
}
