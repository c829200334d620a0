/*
 * Command that opens the annotations screen for the current session's media item, filtered to
 * clips. It passes along a pause flag taken from a user preference.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.annotations.AnnotationType;
import com.zalremex.mediaplayer.annotations.AnnotationsForMediaFragment;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class ShowClipsForMediaCommand extends BaseMediaPlayerCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("clips.showClipsForMedia",
                "View Clips",
                "View clips",
                ClipsCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new ShowClipsForMediaCommand();
            }

            // Reports that the command does not act on the media itself, yet it asks for media
            // player focus.
            @Override
            public boolean interactsWithMedia() {
                return false;
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        // The preference is read on every perform, so a changed setting applies the next time the
        // screen opens.
        boolean pauseMedia = prefsManager(commandContext.androidContext()).annotationOnEditPlaybackMode().shouldPauseForUserEngagement();
        AnnotationsForMediaFragment.open(currentSession(commandContext.androidContext()).mediaItem(), AnnotationType.CLIP, pauseMedia, commandContext.androidContext());
    }
}
