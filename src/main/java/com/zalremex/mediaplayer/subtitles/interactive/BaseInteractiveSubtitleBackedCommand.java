/*
 * Base for commands that act on a single interactive subtitle. The final `perform` first checks
 * that the feature is enabled, and shows an upgrade message and stops if it is not. It then takes
 * the subtitle from the context when the context carries one, and otherwise the manager's active
 * subtitle. It delegates to `performWithSubtitle` unless that subtitle is the `NULL_SUBTITLE`
 * sentinel.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.pro.licence.UpgradeToProUtils;

public abstract class BaseInteractiveSubtitleBackedCommand extends BaseMediaPlayerCommand {

    private CommandDescription commandDescription;

    protected BaseInteractiveSubtitleBackedCommand(CommandDescription commandDescription) {
        this.commandDescription = commandDescription;
    }

    public final void perform(CommandContext commandContext) {
        if (!commandDescription.featureIsEnabled(commandContext)) {
            // The command id is passed along with the message so the upgrade prompt can tell which
            // feature was requested.
            UpgradeToProUtils.displayProUpgradeMessage(commandContext.androidContext(), "This feature is only available in " + AppConstants.proAppName(), commandDescription.id());
            return;
        }

        Subtitle subtitleToPerformActionOn = determineSubtitle(commandContext);
        // Reference comparison with the sentinel; no subtitle means the command silently does
        // nothing.
        if (subtitleToPerformActionOn == Subtitle.NULL_SUBTITLE) {
            return;
        }
        performWithSubtitle(subtitleToPerformActionOn, commandContext);
    }

    protected InteractiveSubtitlesManager interactiveSubtitlesManager(CommandContext commandContext) {
        return currentSession(commandContext.androidContext()).interactiveSubtitlesManager();
    }

    /**
     * A subtitle carried by the context takes precedence over whichever subtitle is currently
     * active.
     */
    private Subtitle determineSubtitle(CommandContext commandContext) {
        if (commandContext instanceof InteractiveSubtitleCommandContext) {
            return ((InteractiveSubtitleCommandContext) commandContext).subtitle();
        }
        return interactiveSubtitlesManager(commandContext).activeSubtitle();
    }

    protected abstract void performWithSubtitle(Subtitle subtitleToPerformActionOn, CommandContext context);
}
