/*
 * Command that moves playback to the next clip. It asks the session's annotation manager to
 * navigate using the clips-only fetch spec, so other annotation types are not navigation targets.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.annotations.AnnotationFetchSpec;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class NavigateToNextClipCommand extends BaseMediaPlayerCommand {

    public static CommandDescription commandDescription() {
        // The label contains a line break, so it spans two lines, while the description stays on
        // one line.
        return new CommandDescription("clips.navigateToNext",
                "Next\nClip",
                "Next clip",
                ClipsCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new NavigateToNextClipCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        currentSession(commandContext.androidContext()).annotationManager().navigateToNextAnnotation(AnnotationFetchSpec.CLIPS_ONLY);
    }
}
