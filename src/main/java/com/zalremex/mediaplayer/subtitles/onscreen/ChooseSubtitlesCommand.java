/*
 * Command that opens the onscreen subtitle chooser dialog; BaseSubtitlesCommand.perform runs it
 * only during VLC video playback and when subtitles exist.
 */
package com.zalremex.mediaplayer.subtitles.onscreen;

import com.zalremex.mediaplayer.BaseMediaPlayerActivity;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

/**
 * A command allowing the user to choose the subtitles to display based on the available subtitles.
 */
public class ChooseSubtitlesCommand extends BaseSubtitlesCommand {

    /**
     * A new command is built per invocation, and the description asks for media player focus.
     */
    public static CommandDescription commandDescription() {
        return new CommandDescription("subtitles.chooseSubtitles", "Choose Subtitles", "Choose subitles", OnscreenSubtitlesCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext context) {
                return new ChooseSubtitlesCommand();
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }

    @Override
    protected void performActualCommand(BaseMediaPlayerActivity context) {
        // Only shows the dialog; this command does not apply the user's choice.
        ChooseOnscreenSubtitlesDialog.open(context);
    }

    @Override
    protected boolean requiresSubtitlesToExist() {
        return true;
    }
}
