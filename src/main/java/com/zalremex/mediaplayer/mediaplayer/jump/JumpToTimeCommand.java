/*
 * Opens the jump-to-time dialog, pre-filled with the player's current position and hosted by the
 * media player activity. This command does not seek itself; the time the user confirms is stored
 * in the dialog's arguments under MEDIA_TIME_ENTERED.
 */
package com.zalremex.mediaplayer.mediaplayer.jump;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;
import com.zalremex.mediaplayer.mediaplayer.MediaTimeDialog;

public class JumpToTimeCommand extends BaseMediaPlayerCommand {

    /**
     * Fragment tag the dialog is shown under.
     */
    public static final String JUMP_TO_TIME_DIALOG = "jumpToTimeDialog";

    @Override
    public void perform(CommandContext commandContext) {
        MediaTimeDialog.open(JUMP_TO_TIME_DIALOG, "Jump to time", mediaPlayer(commandContext.androidContext()).getCurrentPositionMs(), mediaPlayerActivity(commandContext.androidContext()));
    }

    public static CommandDescription commandDescription() {
        final String ID = JumpCommandUtils.JUMP_TO_TIME_COMMAND_ID;
        return new CommandDescription(ID, "Jump To Time", "Jump to time", JumpCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new JumpToTimeCommand();
            }

            @Override
            public boolean interactsWithMedia() {
                return false;
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }
}
