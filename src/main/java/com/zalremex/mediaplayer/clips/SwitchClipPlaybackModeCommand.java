/*
 * Command that opens the clips playback-mode dialog. Choosing a mode happens in the dialog, not in
 * this command.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class SwitchClipPlaybackModeCommand extends BaseMediaPlayerCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("clips.switchClipsPlaybackMode",
                "Repeat Clips",
                "Repeat clips",
                ClipsCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new SwitchClipPlaybackModeCommand();
            }

            // Reports no direct interaction with the media but requests media player focus, the
            // same as the view-clips command.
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

    @Override
    public void perform(CommandContext commandContext) {
        // Only the Android context from the command context is passed on.
        ClipsPlaybackModeDialog.open(commandContext.androidContext());
    }
}
