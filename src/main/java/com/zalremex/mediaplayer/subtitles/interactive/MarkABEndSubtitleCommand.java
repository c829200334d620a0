/*
 * Command that sets the AB-repeat end point (B) at a subtitle: the base class passes the subtitle
 * in and this class only forwards it to the interactive subtitles manager from the context. The
 * description creates the command, passing itself to the private constructor, and needs media
 * player focus.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class MarkABEndSubtitleCommand extends BaseInteractiveSubtitleBackedCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("interactiveSubtitles.markABEndAtSubtitle", "Mark B (AB Repeat)",
                "Mark B (End) at interactive subtitle (AB Repeat)", InteractiveSubtitlesCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext context) {
                return new MarkABEndSubtitleCommand(this);
            }

            @Override
            public String shortTitle(CommandContext context) {
                return "Mark B (Subtitles)";
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }

    private MarkABEndSubtitleCommand(CommandDescription description) {
        super(description);
    }

    @Override
    public void performWithSubtitle(Subtitle subtitle, CommandContext context) {
        // Only B is set here; A is set separately by MarkABStartSubtitleCommand.
        interactiveSubtitlesManager(context).markABEndAtSubtitle(subtitle);
    }
}
