/*
 * A command that moves the playlist on to the next media item. Its static description files it
 * under the shared playback group with its id and display text, and it builds a new command object
 * each time one is needed.
 */
package com.zalremex.mediaplayer.playback;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

import static com.zalremex.mediaplayer.playback.PlaybackCommandUtils.COMMAND_GROUP;
import static com.zalremex.mediaplayer.playback.PlaybackCommandUtils.PLAY_NEXT_MEDIA_COMMAND_ID;

public class PlayNextMediaCommand extends BasePlaybackCommand {

    /**
     * This anonymous CommandDescription subclass ties the id from PlaybackCommandUtils to
     * createCommand. The context passed in is not read, and each call returns a new
     * PlayNextMediaCommand.
     */
    public static CommandDescription commandDescription() {
        return new CommandDescription(PLAY_NEXT_MEDIA_COMMAND_ID,
                "Play Next",
                "Play next media",
                COMMAND_GROUP) {

            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new PlayNextMediaCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        // The Android context is used twice: first to look up the playlist manager through the
        // inherited helper, then as the argument to playNext.
        playlistManager(commandContext.androidContext()).playNext(commandContext.androidContext());
    }
}
