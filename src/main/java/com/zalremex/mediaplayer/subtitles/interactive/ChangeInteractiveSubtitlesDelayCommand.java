/*
 * Opens the shared delay dialog for interactive subtitles, seeded with the subtitles manager's
 * current delay details and tagged `CHANGE_INTERACTIVE_SUBTITLES_DELAY_DIALOG`. The base class
 * refuses to run it when no interactive subtitles exist.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import com.zalremex.mediaplayer.BaseMediaPlayerActivity;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;
import com.zalremex.mediaplayer.subtitles.ChangeSubtitlesDelayDialog;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayDetails;

public class ChangeInteractiveSubtitlesDelayCommand extends BaseInteractiveSubtitlesCommand {

    /**
     * Builds the description that registers this command under its id, label, help text and group;
     * each `createCommand` call returns a fresh instance.
     */
    public static CommandDescription commandDescription() {
        return new CommandDescription("interactiveSubtitles.changeInteractiveSubtitlesDelay", "Subtitles Delay", "Change interactive subtitles delay", InteractiveSubtitlesCommandUtils.COMMAND_GROUP) {
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new ChangeInteractiveSubtitlesDelayCommand();
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }

    @Override
    protected boolean requiresSubtitlesToExist() {
        // Returning true makes the base class show the "no interactive subtitles" message instead
        // of opening an empty dialog.
        return true;
    }

    @Override
    protected void performActualCommand(BaseMediaPlayerActivity activity) {
        InteractiveSubtitlesManager subtitlesManager = interactiveSubtitlesManager(activity);
        // The dialog starts from the manager's current settings, so pressing OK without edits
        // reproduces them.
        SubtitlesDelayDetails subtitlesDelayDetails = subtitlesManager.subtitlesDelayDetails();
        ChangeSubtitlesDelayDialog.open(subtitlesDelayDetails, "Interactive subtitles delay", ChangeSubtitlesDelayDialog.CHANGE_INTERACTIVE_SUBTITLES_DELAY_DIALOG, activity);
    }
}
