/*
 * Moves playback to the previous bookmark in the current session. It mirrors the next-bookmark
 * command: a description with identifier, titles and the annotations group, and a createCommand
 * that builds a new instance on each call.
 */
package com.zalremex.mediaplayer.annotations;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class NavigateToPreviousAnnotationCommand extends BaseMediaPlayerCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription(
                "annotations.navigateToPrevious",
                "Previous Bookmark",
                "Previous bookmark",
                AnnotationsCommandUtils.COMMAND_GROUP) {

            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new NavigateToPreviousAnnotationCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        // The fetch spec limits which annotations count as the previous target; here only
        // bookmarks are considered.
        currentSession(commandContext.androidContext())
                .annotationManager()
                .navigateToPreviousAnnotation(AnnotationFetchSpec.BOOKMARKS_ONLY);
    }
}
