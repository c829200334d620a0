/*
 * Opens the bookmarks list for the media in the current session. The description marks the command
 * as needing media player focus but not acting on the media itself. perform reads the user's
 * playback-on-edit preference and passes it to the fragment, which decides from it whether to
 * pause playback.
 */
package com.zalremex.mediaplayer.annotations;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class ShowAnnotationsForMediaCommand extends BaseMediaPlayerCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription(
                "annotations.showAnnotationsForMedia",
                "View Bookmarks",
                "View bookmarks",
                AnnotationsCommandUtils.COMMAND_GROUP) {

            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new ShowAnnotationsForMediaCommand();
            }

            // Returning true asks for media player focus before the command runs, while
            // interactsWithMedia below returns false because the command only opens a screen.
            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }

            @Override
            public boolean interactsWithMedia() {
                return false;
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        // The preference decides whether the opened screen should pause playback while the user is
        // working with the bookmarks.
        boolean shouldPauseForUserEngagement = prefsManager(commandContext.androidContext()).annotationOnEditPlaybackMode().shouldPauseForUserEngagement();
        AnnotationsForMediaFragment.open(currentSession(commandContext.androidContext()).mediaItem(), AnnotationType.BOOKMARK, shouldPauseForUserEngagement, commandContext.androidContext());
    }
}
