/*
 * Replays the current AB repeat through ABRepeatUtils. The description adds the shorter title
 * "Replay AB". The command is enabled only when the feature manager allows AB replay.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class ReplaySegmentRepeatCommand extends BaseSegmentRepeatCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription(SegmentRepeatCommandUtils.REPLAY_SEGMENT_REPEAT_COMMAND_ID, "Replay", "Replay AB Repeat", SegmentRepeatCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new ReplaySegmentRepeatCommand();
            }

            @Override
            public String shortTitle(CommandContext commandContext) {
                return "Replay AB";
            }

            @Override
            public boolean featureIsEnabled(CommandContext commandContext) {
                return featureManager(commandContext).canReplayABRepeat();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        // Passes only the Android context to ABRepeatUtils, so the command keeps no state between
        // runs.
        ABRepeatUtils.replayABRepeat(commandContext.androidContext());
    }
}
