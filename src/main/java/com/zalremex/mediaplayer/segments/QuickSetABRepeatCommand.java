/*
 * Opens the quick set dialog with the stored quick set details as its starting values. The
 * description enables the command only when the feature manager allows AB replay, and it requires
 * media player focus.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class QuickSetABRepeatCommand extends BaseSegmentRepeatCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription(SegmentRepeatCommandUtils.QUICK_SET_COMMAND_ID, "Quick Set AB", "Quick set AB Repeat", SegmentRepeatCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new QuickSetABRepeatCommand();
            }

            @Override
            public boolean featureIsEnabled(CommandContext commandContext) {
                // This is the same canReplayABRepeat check that gates the replay command.
                return featureManager(commandContext).canReplayABRepeat();
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        // The command only opens the dialog and applies nothing itself. The entered result is
        // written into the dialog's argument bundle.
        QuickSetABRepeatDialog.open(prefsManager(commandContext.androidContext()).quickSetABRepeatDetails(), commandContext.androidContext());
    }
}
