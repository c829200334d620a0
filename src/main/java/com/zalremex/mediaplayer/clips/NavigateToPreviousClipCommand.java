/*
 * Command that moves playback to the previous clip. It asks the session's annotation manager to
 * navigate backwards using the clips-only fetch spec, so other annotation types are not targets.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.annotations.AnnotationFetchSpec;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class NavigateToPreviousClipCommand extends BaseMediaPlayerCommand {

    public static CommandDescription commandDescription() {
        // The label contains a line break, so it spans two lines, while the description stays on
        // one line.
        return new CommandDescription("clips.navigateToPrevious",
                "Previous\nClip",
                "Previous clip",
                ClipsCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new NavigateToPreviousClipCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        currentSession(commandContext.androidContext()).annotationManager().navigateToPreviousAnnotation(AnnotationFetchSpec.CLIPS_ONLY);
    }
}
