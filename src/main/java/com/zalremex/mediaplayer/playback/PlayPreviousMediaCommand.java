/*
 * A command that moves the playlist back to the previous media item. It is described and created
 * the same way as the play-next command.
 */
package com.zalremex.mediaplayer.playback;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

import static com.zalremex.mediaplayer.playback.PlaybackCommandUtils.COMMAND_GROUP;
import static com.zalremex.mediaplayer.playback.PlaybackCommandUtils.PLAY_PREVIOUS_MEDIA_COMMAND_ID;

public class PlayPreviousMediaCommand extends BasePlaybackCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription(PLAY_PREVIOUS_MEDIA_COMMAND_ID,
                "Play Previous",
                "Play previous media",
                COMMAND_GROUP) {

            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new PlayPreviousMediaCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        // The Android context is used to find the playlist manager and is then passed on to
        // playPrevious.
        playlistManager(commandContext.androidContext()).playPrevious(commandContext.androidContext());
    }
}
