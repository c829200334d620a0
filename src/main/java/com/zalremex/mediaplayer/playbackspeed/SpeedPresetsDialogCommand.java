/*
 * Opens SelectSpeedDialog and is registered under SELECT_SPEED_COMMAND_ID. The dialog itself
 * changes the speed and reports the media interaction.
 */
package com.zalremex.mediaplayer.playbackspeed;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class SpeedPresetsDialogCommand extends BaseMediaPlayerCommand {
    @Override
    public void perform(CommandContext commandContext) {
        SelectSpeedDialog dialog = new SelectSpeedDialog();
        // Shown through AndroidUtils.showDialogSafely under the tag "selectSpeedDialog".
        AndroidUtils.showDialogSafely(dialog, "selectSpeedDialog", commandContext.androidContext());
    }

    public static CommandDescription commandDescription() {
        return new CommandDescription(SpeedCommandUtils.SELECT_SPEED_COMMAND_ID, "Select Speed", "Select speed", SpeedCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext context) {
                return new SpeedPresetsDialogCommand();
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }

            // Opening the dialog does not touch media; SelectSpeedDialog calls
            // notifyOnMediaInteraction only once a speed is chosen.
            @Override
            public boolean interactsWithMedia() {
                return false;
            }
        };
    }
}
