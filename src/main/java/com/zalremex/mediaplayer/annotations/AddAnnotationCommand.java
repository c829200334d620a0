/*
 * Adds a bookmark at the current playback position. The CommandDescription factory registers this
 * command under the add-annotation id in the annotations group. When the command runs, perform
 * reads the player position through the Android context and passes it to the current session's
 * annotation manager.
 */
package com.zalremex.mediaplayer.annotations;

import android.content.Context;

import com.zalremex.mediaplayer.clips.BaseAnnotationCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class AddAnnotationCommand extends BaseAnnotationCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription(AnnotationsCommandUtils.ADD_ANNOTATION_COMMAND_ID, "Add Bookmark", "Add a bookmark",
                AnnotationsCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new AddAnnotationCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext context) {
        Context androidContext = context.androidContext();
        long positionToBookmark = mediaPlayer(androidContext).getCurrentPositionMs();
        AnnotationManager annotationManager = currentSession(androidContext).annotationManager();
        // The callback opens an editor only when the context is an Activity; any other context
        // gets a callback that does nothing with the new bookmark.
        annotationManager.addBookmark(positionToBookmark, AnnotationUtils.annotationEditHandlerCallback(androidContext));
    }
}
