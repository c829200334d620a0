/*
 * Moves the AB repeat one step through its toggle cycle by calling toggle on the repeat manager.
 * The long title spells the cycle as start A, end B, then disable, and shortTitle gives "Toggle
 * AB".
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class ToggleSegmentRepeatCommand extends BaseSegmentRepeatCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription(SegmentRepeatCommandUtils.TOGGLE_SEGMENT_REPEAT_COMMAND_ID, "Toggle AB Repeat", "Toggle AB Repeat (Start A > End B > Disable)", SegmentRepeatCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new ToggleSegmentRepeatCommand();
            }

            @Override
            public String shortTitle(CommandContext commandContext) {
                return "Toggle AB";
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        ABRepeatManager abRepeatManager = abRepeatManager(commandContext.androidContext());
        // The cycle position lives in the manager, so each run of this stateless command moves one
        // step from wherever the manager currently is.
        abRepeatManager.toggle();
    }
}
