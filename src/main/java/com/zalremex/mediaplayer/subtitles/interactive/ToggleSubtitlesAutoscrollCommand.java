/*
 * Command, built through commandDescription, that toggles autoscroll on the interactive subtitles
 * manager of the current media player activity and marks the change as made by the user.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import com.zalremex.mediaplayer.BaseMediaPlayerActivity;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

/**
 * A command used to toggle subtitles autoscrolling.
 */
public class ToggleSubtitlesAutoscrollCommand extends BaseInteractiveSubtitlesCommand {

    /**
     * The anonymous description builds a fresh command for each invocation, gives a shorter title,
     * and reports that it needs media player focus.
     */
    public static CommandDescription commandDescription() {
        return new CommandDescription("interactiveSubtitles.toggleAutoscroll", "Autoscroll", "Toggle autoscroll (Interactive Subtitles)", InteractiveSubtitlesCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext context) {
                return new ToggleSubtitlesAutoscrollCommand();
            }

            @Override
            public String shortTitle(CommandContext context) {
                return "Autoscroll (Subtitles)";
            }

            @Override
            public boolean requiresMediaPlayerFocus() {
                return true;
            }
        };
    }

    @Override
    protected void performActualCommand(BaseMediaPlayerActivity mediaPlayerActivity) {
        interactiveSubtitlesManager(mediaPlayerActivity).toggleAutoscroll(UpdatedBy.USER);
    }

    @Override
    protected boolean requiresSubtitlesToExist() {
        // Returning true declares that this command needs subtitles to exist before it runs.
        return true;
    }
}
