/*
 * Command that cancels the clip being marked in the current playback session, plus a factory that
 * describes the command within the clips command group.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class CancelWorkingClipCommand extends BaseMediaPlayerCommand {

    /**
     * The anonymous description is keyed by the cancel id, builds a fresh command on each
     * createCommand call, and returns a shorter label from shortTitle.
     */
    public static CommandDescription commandDescription() {
        return new CommandDescription(ClipsCommandUtils.CANCEL_WORKING_CLIP_COMMAND_ID, "Cancel", "Cancel new clip",
                ClipsCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new CancelWorkingClipCommand();
            }

            @Override
            public String shortTitle(CommandContext commandContext) {
                return "Cancel Clip";
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        // The session is resolved from the Android context on every run, so the cancel applies to
        // whichever session is current at that moment.
        currentSession(commandContext.androidContext()).clipManager().cancelWorkingClip();
    }
}
