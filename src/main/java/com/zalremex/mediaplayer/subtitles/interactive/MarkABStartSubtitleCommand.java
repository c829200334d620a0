/*
 * Command that sets the AB-repeat start point (A) at a subtitle, forwarding the subtitle given by
 * the base class to the manager's markABStartAtSubtitle. Its description creates the command
 * through the private constructor and needs media player focus; it adds no feature check.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class MarkABStartSubtitleCommand extends BaseInteractiveSubtitleBackedCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("interactiveSubtitles.markABStartAtSubtitle", "Mark A (AB Repeat)",
                "Mark A (Start) at interactive subtitle (AB Repeat)", InteractiveSubtitlesCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext context) {
                return new MarkABStartSubtitleCommand(this);
            }

            @Override
            public String shortTitle(CommandContext context) {
                return "Mark A (Subtitles)";
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }

    private MarkABStartSubtitleCommand(CommandDescription description) {
        super(description);
    }

    @Override
    protected void performWithSubtitle(Subtitle subtitle, CommandContext context) {
        // Only A is set; pairing it with MarkABEndSubtitleCommand completes the repeat range.
        interactiveSubtitlesManager(context).markABStartAtSubtitle(subtitle);
    }
}
