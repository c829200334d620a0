/*
 * Command in the clips group that asks the current session's clip manager to set an AB repeat over
 * the clip at the playback position.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class MarkABRepeatAtActiveClipCommand extends BaseMediaPlayerCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("clips.markABRepeatAtActiveClip",
                "AB Repeat at Clip",
                "AB Repeat at the active clip",
                ClipsCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                // Each call yields a fresh command with no fields; the context is used only when
                // perform runs.
                return new MarkABRepeatAtActiveClipCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        currentSession(commandContext.androidContext()).clipManager().markABRepeatAtActiveClip();
    }
}
