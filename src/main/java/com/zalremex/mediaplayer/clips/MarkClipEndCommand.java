/*
 * Command that ends the clip being marked at the player's current position. The session's clip
 * manager then validates that end and saves the clip.
 */
package com.zalremex.mediaplayer.clips;

import android.content.Context;

import com.zalremex.mediaplayer.annotations.AnnotationUtils;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class MarkClipEndCommand extends BaseAnnotationCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("clips.markClipEnd",
                "End Clip",
                "End clip",
                ClipsCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new MarkClipEndCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        Context androidContext = commandContext.androidContext();
        // Read from the player at perform time, so the end is wherever playback is when the
        // command runs.
        long currentExternalPlaybackTime = mediaPlayer(androidContext).getCurrentPositionMs();
        // The edit-handler callback receives the result of saving the clip. If the clip manager
        // rejects the end, the callback is never called.
        currentSession(androidContext).clipManager().markClipEnd(currentExternalPlaybackTime, AnnotationUtils.annotationEditHandlerCallback(androidContext));
    }
}
