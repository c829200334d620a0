/*
 * Command that sets both AB-repeat points from one subtitle by forwarding it to the manager's
 * abRepeatAtSubtitle. Unlike the separate A and B commands, its description is enabled only when
 * the feature manager reports interactive subtitle features as on, and it also needs media player
 * focus.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class MarkABRepeatAtSubtitleCommand extends BaseInteractiveSubtitleBackedCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("interactiveSubtitles.markABRepeatAtSubtitle", "Mark A & B (AB Repeat)",
                "Mark A & B at interactive subtitle (AB Repeat)", InteractiveSubtitlesCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext context) {
                return new MarkABRepeatAtSubtitleCommand(this);
            }

            @Override
            public String shortTitle(CommandContext context) {
                return "Mark AB (Subtitles)";
            }

            @Override
            public boolean featureIsEnabled(CommandContext context) {
                // Evaluated on each call from the given context, so the result follows the current
                // feature setting.
                return featureManager(context).interactiveSubtitleFeaturesAreEnabled();
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }

    private MarkABRepeatAtSubtitleCommand(CommandDescription description) {
        super(description);
    }

    @Override
    public void performWithSubtitle(Subtitle subtitle, CommandContext context) {
        // One call marks A and B together, rather than two calls to the start and end methods.
        interactiveSubtitlesManager(context).abRepeatAtSubtitle(subtitle);
    }
}
