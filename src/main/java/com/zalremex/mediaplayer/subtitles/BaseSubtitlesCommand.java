/*
 * Base for subtitle commands. The final perform runs two guards before handing off to
 * performActualCommand. The host must be the video player activity. Subclasses that require
 * subtitles are stopped with a message when the current session has none.
 */
package com.zalremex.mediaplayer.subtitles;

import android.content.Context;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.VLCVideoMediaPlayerActivity;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.ui.MessageUtils;

public abstract class BaseSubtitlesCommand extends BaseMediaPlayerCommand {

    @Override
    public final void perform(CommandContext commandContext) {
        Context context = commandContext.androidContext();
        if (!(context instanceof VLCVideoMediaPlayerActivity)) {
            MessageUtils.displayLongMessage("Subtitles are only available during video playback", commandContext.androidContext());
            return;
        }

        VLCVideoMediaPlayerActivity videoMediaPlayerActivity = (VLCVideoMediaPlayerActivity) context;
        // The short-circuit means subtitlesExist is queried only for commands that need subtitles.
        if (requiresSubtitlesToExist() && !subtitlesManager(videoMediaPlayerActivity).subtitlesExist()) {
            MessageUtils.displayLongMessage("There are no subtitles for this media", videoMediaPlayerActivity);
            return;
        }
        performActualCommand(videoMediaPlayerActivity);
    }

    protected SubtitlesManager subtitlesManager(Context context) {
        return currentSession(context).subtitlesManager();
    }

    /**
     * Return true to block the command with a message when the media has no subtitles.
     */
    protected abstract boolean requiresSubtitlesToExist();

    protected abstract void performActualCommand(VLCVideoMediaPlayerActivity videoMediaPlayerActivity);
}
