/*
 * Command that closes a clip at a subtitle, the counterpart of MarkClipStartSubtitleCommand. It
 * creates an annotation edit callback from the context's Android context and hands it, with the
 * subtitle, to the manager's markClipEndAtSubtitle. The description is gated on interactive
 * subtitle features being enabled and needs media player focus.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import com.zalremex.mediaplayer.annotations.AnnotationOperationCallback;
import com.zalremex.mediaplayer.annotations.AnnotationUtils;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class MarkClipEndSubtitleCommand extends BaseInteractiveSubtitleBackedCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("interactiveSubtitles.markClipEndAtSubtitle", "End Clip", "End clip at interactive subtitle", InteractiveSubtitlesCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext context) {
                return new MarkClipEndSubtitleCommand(this);
            }

            @Override
            public String shortTitle(CommandContext context) {
                return "End Clip (Subtitles)";
            }

            @Override
            public boolean featureIsEnabled(CommandContext context) {
                return featureManager(context).interactiveSubtitleFeaturesAreEnabled();
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }

    private MarkClipEndSubtitleCommand(CommandDescription description) {
        super(description);
    }

    @Override
    protected void performWithSubtitle(Subtitle subtitle, CommandContext context) {
        // Of the start and end pair, only the end call takes a callback; the start command passes
        // the subtitle alone.
        AnnotationOperationCallback callback = AnnotationUtils.annotationEditHandlerCallback(context.androidContext());
        interactiveSubtitlesManager(context).markClipEndAtSubtitle(subtitle, callback);
    }
}
