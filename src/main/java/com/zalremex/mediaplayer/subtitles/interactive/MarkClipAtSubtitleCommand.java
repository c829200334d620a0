/*
 * Command that marks a whole clip at one subtitle: it builds an annotation edit callback from the
 * context's Android context and passes it with the subtitle to the manager's markClipAtSubtitle.
 * The description is enabled only when interactive subtitle features are on, and it needs media
 * player focus.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import com.zalremex.mediaplayer.annotations.AnnotationOperationCallback;
import com.zalremex.mediaplayer.annotations.AnnotationUtils;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class MarkClipAtSubtitleCommand extends BaseInteractiveSubtitleBackedCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("interactiveSubtitles.markClipAtSubtitle", "Clip at Subtitle", "Clip at interactive subtitle", InteractiveSubtitlesCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext context) {
                return new MarkClipAtSubtitleCommand(this);
            }

            @Override
            public String shortTitle(CommandContext context) {
                return "Clip at Subtitle";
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

    private MarkClipAtSubtitleCommand(CommandDescription description) {
        super(description);
    }

    @Override
    protected void performWithSubtitle(Subtitle subtitle, CommandContext context) {
        // A new callback is made on each run, built against the current Android context, so the
        // manager has a handler for the outcome of the clip operation.
        AnnotationOperationCallback callback = AnnotationUtils.annotationEditHandlerCallback(context.androidContext());
        interactiveSubtitlesManager(context).markClipAtSubtitle(subtitle, callback);
    }
}
