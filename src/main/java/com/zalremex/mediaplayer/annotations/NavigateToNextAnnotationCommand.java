/*
 * Moves playback to the next bookmark in the current session. commandDescription registers the
 * command's identifier and titles under the annotations group, and its createCommand returns a new
 * instance each time.
 */
package com.zalremex.mediaplayer.annotations;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class NavigateToNextAnnotationCommand extends BaseMediaPlayerCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription(
                "annotations.navigateToNext",
                "Next Bookmark",
                "Next bookmark",
                AnnotationsCommandUtils.COMMAND_GROUP) {

            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new NavigateToNextAnnotationCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        // BOOKMARKS_ONLY restricts the navigation to bookmarks, matching the command's title,
        // rather than every annotation type.
        currentSession(commandContext.androidContext())
                .annotationManager()
                .navigateToNextAnnotation(AnnotationFetchSpec.BOOKMARKS_ONLY);
    }
}
