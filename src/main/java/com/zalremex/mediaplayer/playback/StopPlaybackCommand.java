/*
 * Stop command for the playback group: its description, keyed "playback.stopPlayback", creates the
 * command, and performing it stops the whole playlist, reporting the advanced controls as the
 * source.
 */
package com.zalremex.mediaplayer.playback;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class StopPlaybackCommand extends BasePlaybackCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("playback.stopPlayback",
                "Stop", "Stop playback",
                PlaybackCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                // Each createCommand call returns a new instance; the command holds no state of
                // its own.
                return new StopPlaybackCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        playlistManager(commandContext.androidContext()).stopPlaylist(CommandSource.ADVANCED_CONTROLS);
    }
}
