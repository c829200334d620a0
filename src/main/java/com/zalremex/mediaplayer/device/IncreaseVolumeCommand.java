/*
 * Registers a "playback.volumeUp" command under the playback group. When it runs, it raises the
 * volume through the current session's device manager.
 */
package com.zalremex.mediaplayer.device;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;
import com.zalremex.mediaplayer.playback.PlaybackCommandUtils;

public class IncreaseVolumeCommand extends BaseMediaPlayerCommand {

    /**
     * The anonymous description acts as a factory: createCommand builds a fresh
     * IncreaseVolumeCommand each time.
     */
    public static CommandDescription commandDescription() {
        return new CommandDescription("playback.volumeUp",
                "Volume Up",
                "Volume up (Increase volume)",
                PlaybackCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new IncreaseVolumeCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        // currentSession comes from the base class, so which device is affected depends on the
        // session's DeviceManager.
        currentSession(commandContext.androidContext()).deviceManager().increaseVolume();
    }
}
