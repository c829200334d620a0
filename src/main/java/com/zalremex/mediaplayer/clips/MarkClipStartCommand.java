/*
 * Command that starts marking a clip at the player's current position through the session's clip
 * manager.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.background.DoNothingAsyncCallback;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class MarkClipStartCommand extends BaseMediaPlayerCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("clips.markClipStart",
                "Start Clip",
                "Start clip",
                ClipsCommandUtils.COMMAND_GROUP){
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new MarkClipStartCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        long currentExternalPlaybackTime = mediaPlayer(commandContext.androidContext()).getCurrentPositionMs();
        // Passes the do-nothing callback, so nothing follows an accepted start here. Only clip
        // listeners learn of the outcome: workingClipMarkingStarted on success, or maxClipsReached
        // when the licence limit blocks it.
        currentSession(commandContext.androidContext()).clipManager().markClipStart(currentExternalPlaybackTime, DoNothingAsyncCallback.DO_NOTHING);
    }
}
