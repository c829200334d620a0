/*
 * Command that opens the dialog for pausing between AB loops, prefilled from preferences. Its
 * description supplies the id, titles and group, creates the command, and declares that it needs
 * media player focus.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class ChangePauseBetweenABRepeatCommand extends BaseMediaPlayerCommand {

     /**
      * The anonymous description returns a new command instance on each createCommand call, and
      * its short title is fixed text.
      */
     public static CommandDescription commandDescription() {
        return new CommandDescription("segmentRepeat.changePauseBetween", "Pause on Loop", "Pause on loop (AB Repeat)", SegmentRepeatCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new ChangePauseBetweenABRepeatCommand();
            }

            @Override
            public String shortTitle(CommandContext commandContext) {
                return "Pause on AB Loop";
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        PrefsManager prefsManager = app(commandContext.androidContext()).prefsManager();
        // Reads both the pause mode and the pause length from preferences at perform time, so the
        // dialog always opens with the currently saved values.
        PauseBetweenABRepeatDetails pauseBetweenABRepeatDetails = new PauseBetweenABRepeatDetails(prefsManager.pauseBetweenABRepeatMode(), prefsManager.pauseBetweenABRepeatLengthMs());
        ChangePauseBetweenABRepeatDialog.open(pauseBetweenABRepeatDetails, commandContext.androidContext());
    }
}
