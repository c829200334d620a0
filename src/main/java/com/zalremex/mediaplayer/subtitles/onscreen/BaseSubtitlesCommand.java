package com.zalremex.mediaplayer.subtitles.onscreen;

import android.content.Context;

import com.zalremex.mediaplayer.BaseMediaPlayerActivity;
import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.VLCVideoMediaPlayerActivity;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.ui.MessageUtils;

/**
 * A base command for performing a subtitles related operation.
 * <p/>
 * The command will fail if executed when the Android context is not a VLCVideoMediaPlayerActivity (ie. not video playback).
 * If the command requires subtitles to exist (ie., {@link #requiresSubtitlesToExist()} is true) and no subtitles exist,
 * then the command will also fail.
 */
public abstract class BaseSubtitlesCommand extends BaseMediaPlayerCommand {

    /**
     * Final so subclasses cannot skip these checks. They run in order: playback type first, then
     * whether subtitles exist.
     */
    @Override
    public final void perform(CommandContext commandContext) {

        if (!(commandContext.androidContext() instanceof VLCVideoMediaPlayerActivity)) {
            MessageUtils.displayLongMessage("Subtitles are only available during video playback", commandContext.androidContext());
            return;
        }

        // This cast relies on the instanceof check above.
        BaseMediaPlayerActivity context = (BaseMediaPlayerActivity) commandContext.androidContext();
        // The player is queried only when the command actually needs subtitles.
        if (requiresSubtitlesToExist() && !onscreenSubtitlesManager(context).subtitlesExist()) {
            MessageUtils.displayLongMessage("There are no subtitles for this media", context);
            return;
        }
        performActualCommand(context);
    }

    protected OnscreenSubtitlesManager onscreenSubtitlesManager(Context context) {
        return currentSession(context).onscreenSubtitlesManager();
    }

    protected abstract void performActualCommand(BaseMediaPlayerActivity context);

    protected abstract boolean requiresSubtitlesToExist();
}
