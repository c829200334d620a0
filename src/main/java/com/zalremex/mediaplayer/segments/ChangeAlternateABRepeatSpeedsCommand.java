/*
 * Command that opens the alternate-loop-speeds dialog, prefilled with the mode and custom speed
 * stored in preferences. Its description supplies the id, titles and group, creates the command,
 * and declares that it needs media player focus.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class ChangeAlternateABRepeatSpeedsCommand extends BaseMediaPlayerCommand {
     /**
      * The anonymous description builds a fresh command on every createCommand call, and its short
      * title is fixed text.
      */
     public static CommandDescription commandDescription() {
        return new CommandDescription("segmentRepeat.alternateABSpeeds", "Switch Speeds", "Switch loop speeds (AB Repeat)",
                SegmentRepeatCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new ChangeAlternateABRepeatSpeedsCommand();
            }

            @Override
            public String shortTitle(CommandContext commandContext) {
                return "Switch Speeds on AB";
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        // The saved preference is passed as the dialog's starting values. Saving the choice is
        // left to the dialog and whatever reads its arguments.
        AlternateABLoopSpeedDescription pref = prefsManager(commandContext.androidContext()).alternateABSpeedDescription();
        AlternateABRepeatSpeedsDialog.open(pref, commandContext.androidContext());
    }
}
