/*
 * Base for commands that work on the interactive subtitles as a whole. The final `perform` looks
 * up the session's subtitles manager. If the subclass requires subtitles and none exist, it shows
 * a long message and stops; otherwise it calls `performActualCommand` with the activity.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import android.content.Context;

import com.zalremex.mediaplayer.BaseMediaPlayerActivity;
import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.ui.MessageUtils;

public abstract class BaseInteractiveSubtitlesCommand extends BaseMediaPlayerCommand {

    public final void perform(CommandContext context) {
        // The cast requires the command context's Android context to be a
        // `BaseMediaPlayerActivity`; any other context fails here.
        BaseMediaPlayerActivity activity = (BaseMediaPlayerActivity) context.androidContext();
        InteractiveSubtitlesManager subtitlesManager = interactiveSubtitlesManager(activity);
        // Queried for every command, but only acted on when `requiresSubtitlesToExist` returns
        // true.
        boolean subtitlesExist = subtitlesManager.hasSubtitles();
        if (requiresSubtitlesToExist() && !subtitlesExist) {
            MessageUtils.displayLongMessage("There are no interactive subtitles for this media", activity);
            return;
        }
        performActualCommand(activity);
    }

    protected abstract boolean requiresSubtitlesToExist();

    protected abstract void performActualCommand(BaseMediaPlayerActivity activity);

    protected InteractiveSubtitlesManager interactiveSubtitlesManager(Context context) {
        return currentSession(context).interactiveSubtitlesManager();
    }
}
