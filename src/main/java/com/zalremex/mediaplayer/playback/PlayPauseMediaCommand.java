/*
 * A command that toggles the current player between playing and paused, with the action marked as
 * coming from the user. Its description places it in the playback group and turns analytics
 * tracking off for it.
 */
package com.zalremex.mediaplayer.playback;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerActionSource;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

import static com.zalremex.mediaplayer.playback.PlaybackCommandUtils.COMMAND_GROUP;
import static com.zalremex.mediaplayer.playback.PlaybackCommandUtils.PLAY_PAUSE_MEDIA_COMMAND_ID;

public class PlayPauseMediaCommand extends BasePlaybackCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription(PLAY_PAUSE_MEDIA_COMMAND_ID,
                "Play/Pause",
                "Play/pause media",
                COMMAND_GROUP) {

            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new PlayPauseMediaCommand();
            }

            // This is the only description among the three play commands here that overrides
            // shouldTrackAnalytics, and it returns false.
            @Override
            public boolean shouldTrackAnalytics() {
                return false;
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        // The player is found from the Android context through the inherited helper. The action
        // source is fixed as USER, whatever triggered this command.
        mediaPlayer(commandContext.androidContext()).togglePlayback(MediaPlayerActionSource.USER);
    }
}
