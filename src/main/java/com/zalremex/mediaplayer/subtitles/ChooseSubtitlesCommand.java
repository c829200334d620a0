/*
 * Command that lets the user pick among the media's subtitle tracks by opening
 * ChooseSubtitlesDialog. Its id matches CHOOSE_SUBTITLES_COMMAND_ID.
 */
package com.zalremex.mediaplayer.subtitles;

import com.zalremex.mediaplayer.VLCVideoMediaPlayerActivity;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class ChooseSubtitlesCommand extends BaseSubtitlesCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("subtitles.chooseSubtitles", "Choose Subtitles", "Choose subitles",
                SubtitlesCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new ChooseSubtitlesCommand();
            }
            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }
    /**
     * With no subtitles the base class stops with a message, so this command never opens the
     * dialog on an empty list.
     */
    @Override
    protected boolean requiresSubtitlesToExist() {
        return true;
    }

    @Override
    protected void performActualCommand(VLCVideoMediaPlayerActivity videoMediaPlayerActivity) {
        ChooseSubtitlesDialog.open(videoMediaPlayerActivity);
    }
}
