/*
 * Command that opens a clip at a subtitle by forwarding it to the manager's
 * markClipStartAtSubtitle, while MarkClipEndSubtitleCommand closes it. The description is enabled
 * only when the feature manager reports interactive subtitle features as on, and it needs media
 * player focus.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class MarkClipStartSubtitleCommand extends BaseInteractiveSubtitleBackedCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("interactiveSubtitles.markClipStartAtSubtitle", "Start Clip", "Start clip at interactive subtitle", InteractiveSubtitlesCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext context) {
                return new MarkClipStartSubtitleCommand(this);
            }

            @Override
            public String shortTitle(CommandContext context) {
                return "Start Clip (Subtitles)";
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

    private MarkClipStartSubtitleCommand(CommandDescription description) {
        super(description);
    }

    @Override
    protected void performWithSubtitle(Subtitle subtitle, CommandContext context) {
        // No annotation callback is created here, unlike the end and whole-clip commands. The
        // subtitle is whatever the base class passes in; this class does no lookup of its own.
        interactiveSubtitlesManager(context).markClipStartAtSubtitle(subtitle);
    }
}
