/*
 * Command that opens a file picker for choosing an external subtitles file during video playback,
 * and marks the user as engaged. It runs even when the media has no subtitles. Its description
 * also supplies the shorter title "Subtitles from File".
 */
package com.zalremex.mediaplayer.subtitles;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.zalremex.mediaplayer.AppLocations;
import com.zalremex.mediaplayer.VLCVideoMediaPlayerActivity;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;
import com.zalremex.mediaplayer.playback.UserEngagementUtils;
import com.zalremex.mediaplayer.ui.FilePickerDialog;

import org.videolan.libvlc.util.Extensions;

public class LoadExternalSubtitlesCommand extends BaseSubtitlesCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("subtitles.loadExternal", "Load from File", "Load subtitles from file",
                SubtitlesCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new LoadExternalSubtitlesCommand();
            }
            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
            @Override
            public String shortTitle(CommandContext commandContext) {
                return "Subtitles from File";
            }
        };
    }

    /**
     * False, so the base class lets this command run while the track list is still empty.
     */
    @Override
    protected boolean requiresSubtitlesToExist() {
        return false;
    }

    @Override
    protected void performActualCommand(VLCVideoMediaPlayerActivity videoMediaPlayerActivity) {
        openFilePicker(videoMediaPlayerActivity);
        // Engagement is signalled right after the picker opens, whether or not a file is later
        // chosen.
        UserEngagementUtils.signalUserIsEngaged(videoMediaPlayerActivity);
    }

    private void openFilePicker(FragmentActivity activity) {
        Intent intent = new Intent("org.openintents.action.PICK_FILE");
        intent.putExtra("org.openintents.extra.TITLE", "Choose subtitles...");

        // The picker gets the subtitle file extensions and the exports location. It is shown under
        // its own tag through the activity's support fragment manager.
        FilePickerDialog.open(null, Extensions.SUBTITLES, AppLocations.exportsFile(), "Choose a subtitles file",
                "filePickerDialog_externalSubtitles", activity.getSupportFragmentManager());
    }
}
