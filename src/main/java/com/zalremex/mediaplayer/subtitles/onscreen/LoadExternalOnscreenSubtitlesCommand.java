/*
 * Defines the command that lets the user pick a subtitle file from storage. commandDescription
 * supplies its id, titles and menu group, and acts as the factory that builds a new command
 * instance for each run. When an instance runs, it opens the document picker for any file type
 * under a request code reserved for this command, then signals that the user is engaged. It
 * reports that it needs media player focus but not existing subtitles, so it is offered before any
 * subtitles are loaded.
 */
package com.zalremex.mediaplayer.subtitles.onscreen;

import android.support.v4.app.FragmentActivity;

import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.BaseMediaPlayerActivity;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.documents.DocumentUtils;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;
import com.zalremex.mediaplayer.playback.UserEngagementUtils;

public class LoadExternalOnscreenSubtitlesCommand extends BaseSubtitlesCommand {

    public static CommandDescription commandDescription() {
        // The id comes from OnscreenSubtitlesCommandUtils, so it matches the id the subtitle
        // controls fragment registers for its load button.
        return new CommandDescription(OnscreenSubtitlesCommandUtils.LOAD_EXTERNAL_SUBTITLES_COMMAND_ID,
                "Load from File", "Load subtitles from file", OnscreenSubtitlesCommandUtils.COMMAND_GROUP) {
            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }

            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new LoadExternalOnscreenSubtitlesCommand();
            }

            @Override
            public String shortTitle(CommandContext context) {
                return "Subtitles from File";
            }
        };
    }

    @Override
    protected void performActualCommand(BaseMediaPlayerActivity activity) {
        // The picker is opened first and engagement is signalled afterwards, so the engagement
        // signal is sent whether or not the user later picks a file.
        openFilePicker(activity);
        UserEngagementUtils.signalUserIsEngaged(activity);
    }

    /**
     * Drawn once from the app-wide counter when the class is initialised. It is public so code
     * handling the picker's result can recognise this request.
     */
    public static final int LOAD_ONSCREEN_SUBTITLES_REQ_CODE = AppConstants.nextActivityRequestCode();

    private void openFilePicker(FragmentActivity activity) {
        DocumentUtils.pickFile("*/*", activity, LOAD_ONSCREEN_SUBTITLES_REQ_CODE);
    }

    @Override
    protected boolean requiresSubtitlesToExist() {
        // False because this command is how subtitles are first added, so it must not depend on
        // subtitles already being present.
        return false;
    }
}
