/*
 * Command that opens the subtitles delay dialog for the playing video, seeded with the session's
 * current delay details. Its description uses the same id as CHANGE_SUBTITLES_DELAY_COMMAND_ID,
 * which the subtitles controls use to bind their button. It also asks for media player focus.
 */
package com.zalremex.mediaplayer.subtitles;

import com.zalremex.mediaplayer.VLCVideoMediaPlayerActivity;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class ChangeSubtitlesDelayCommand extends BaseSubtitlesCommand {
    public static CommandDescription commandDescription() {
        return new CommandDescription("subtitles.changeSubtitlesDelay",
                "Subtitles Delay",
                "Change subtitles delay",
                SubtitlesCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new ChangeSubtitlesDelayCommand();
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }
    /**
     * Subtitles are required, so with none present the base class shows a message and no dialog
     * opens.
     */
    @Override
    protected boolean requiresSubtitlesToExist() {
        return true;
    }

    @Override
    protected void performActualCommand(VLCVideoMediaPlayerActivity videoMediaPlayerActivity) {
        ChangeSubtitlesDelayDialog.open(subtitlesManager(videoMediaPlayerActivity).subtitlesDelayDetails(),
                "Subtitles delay", ChangeSubtitlesDelayDialog.CHANGE_ONSCREEN_SUBTITLES_DELAY_DIALOG, videoMediaPlayerActivity);
    }
}
