/*
 * Command that opens the subtitles delay dialog, preloaded with the onscreen manager's current
 * delay details. BaseSubtitlesCommand.perform lets it reach performActualCommand only when the
 * context is a VLCVideoMediaPlayerActivity and subtitles exist. Otherwise the user sees a long
 * message instead.
 */
package com.zalremex.mediaplayer.subtitles.onscreen;

import com.zalremex.mediaplayer.BaseMediaPlayerActivity;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;
import com.zalremex.mediaplayer.subtitles.ChangeSubtitlesDelayDialog;

/**
 * A command used to change the onscreen subtitles' delay (ie., when they are displayed in relation to the video)
 */
public class ChangeOnscreenSubtitlesDelayCommand extends BaseSubtitlesCommand {

    /**
     * Each createCommand call returns a new command instance, and media player focus is required.
     */
    public static CommandDescription commandDescription() {
        return new CommandDescription("subtitles.changeSubtitlesDelay", "Subtitles Delay", "Change subtitles delay", OnscreenSubtitlesCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext context) {
                return new ChangeOnscreenSubtitlesDelayCommand();
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }

    @Override
    protected void performActualCommand(BaseMediaPlayerActivity context) {
        // The dialog starts from the delay details the session's onscreen manager reports at the
        // time the command runs.
        ChangeSubtitlesDelayDialog.open(onscreenSubtitlesManager(context).subtitlesDelayDetails(), "Subtitles delay", "changeOnscreenSubtitlesDelayDialog", context);
    }

    @Override
    protected boolean requiresSubtitlesToExist() {
        return true;
    }
}
