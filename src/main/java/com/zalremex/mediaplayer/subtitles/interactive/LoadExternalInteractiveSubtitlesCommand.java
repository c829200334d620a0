/*
 * Command that lets the user pick a subtitles file: it opens the system document picker with no
 * type filter and signals that the user is engaged, while the chosen file comes back to the
 * activity under LOAD_INTERACTIVE_SUBTITLES_REQ_CODE. Its description creates the command on
 * request and needs the media player to have focus.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import android.support.v4.app.FragmentActivity;

import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.BaseMediaPlayerActivity;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.documents.DocumentUtils;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;
import com.zalremex.mediaplayer.playback.UserEngagementUtils;

public class LoadExternalInteractiveSubtitlesCommand extends BaseInteractiveSubtitlesCommand {

    /**
     * Taken once when the class loads; the activity's result handling must match this code to
     * recognise the picked file.
     */
    public static final int LOAD_INTERACTIVE_SUBTITLES_REQ_CODE = AppConstants.nextActivityRequestCode();

    public static CommandDescription commandDescription() {
        return new CommandDescription("interactiveSubtitles.loadExternal", "Load from File", "Load interactive subtitles from file", InteractiveSubtitlesCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext context) {
                return new LoadExternalInteractiveSubtitlesCommand();
            }

            @Override
            public String shortTitle(CommandContext context) {
                return "Subtitles from File";
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }

    @Override
    protected boolean requiresSubtitlesToExist() {
        // False lets the command run before any subtitles are loaded, which is the state it is
        // meant to change.
        return false;
    }

    @Override
    protected void performActualCommand(BaseMediaPlayerActivity activity) {
        openFilePicker(activity);
        UserEngagementUtils.signalUserIsEngaged(activity);
    }

    private void openFilePicker(FragmentActivity mediaPlayerActivity) {
        DocumentUtils.pickFile("*/*", mediaPlayerActivity, LOAD_INTERACTIVE_SUBTITLES_REQ_CODE);
    }
}
