/*
 * Sets an AB repeat range between bookmarks in the current playback session and shows an error if
 * the annotation manager reports a failure. commandDescription supplies the command's identifier,
 * titles and group, and its createCommand builds a new command instance each time it is called.
 * perform finds the session through the Android context carried by the command context.
 */
package com.zalremex.mediaplayer.annotations;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;
import com.zalremex.smokyinklibrary.app.ErrorUtils;

public class MarkABRepeatAtBookmarksCommand extends BaseMediaPlayerCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription(
                "annotations.markABRepeatAtBookmarks",
                "AB at Bookmarks",
                "AB Repeat between two bookmarks",
                AnnotationsCommandUtils.COMMAND_GROUP) {

            @Override
            public MediaPlayerCommand createCommand(final CommandContext commandContext) {
                return new MarkABRepeatAtBookmarksCommand();
            }
        };
    }

    @Override
    public void perform(final CommandContext commandContext) {
        // The result comes back asynchronously through the callback. Only handleException is
        // overridden, so any other callback events keep whatever BaseAnnotationOperationCallback
        // does.
        currentSession(commandContext.androidContext())
                .annotationManager()
                .markABRepeatAtBookmark(new BaseAnnotationOperationCallback() {
                    @Override
                    public void handleException(Exception exception) {
                        ErrorUtils.displayError("Couldn't set AB Repeat", exception, commandContext.androidContext());
                    }
                });
    }
}
