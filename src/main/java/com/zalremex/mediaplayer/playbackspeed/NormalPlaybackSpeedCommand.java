/*
 * Resets playback to MediaConstants.NORMAL_PLAYBACK_SPEED in one step, whatever the current speed
 * is. It also describes itself as the "Normal" entry of the speed command group.
 */
package com.zalremex.mediaplayer.playbackspeed;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class NormalPlaybackSpeedCommand extends BaseMediaPlayerCommand {

    public static CommandDescription commandDescription() {
        // The literal "speed.normal" equals SpeedCommandUtils.SPEED_NORMAL_COMMAND_ID, which
        // PlaybackSpeedControls uses to bind its normal-speed button, so the two must stay the
        // same.
        return new CommandDescription("speed.normal", "Normal", "Normal speed", SpeedCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext context) {
                return new NormalPlaybackSpeedCommand();
            }

            @Override
            public String shortTitle(CommandContext context) {
                return "Normal Speed";
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        mediaPlayer(commandContext.androidContext()).changePlaybackSpeed(MediaConstants.NORMAL_PLAYBACK_SPEED);
    }
}
