/*
 * Command that closes whichever narrated menu is open, reaching the app's menu manager through the
 * command context.
 */
package com.zalremex.mediaplayer.externalcontrols;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class CloseExternalControlMenuCommand extends BaseMediaPlayerCommand {

    public static CommandDescription commandDescription() {
        // The description ties the close-menu id, its titles and the narrated menu command group
        // to a factory that builds a new command each time.
        return new CommandDescription(ExternalMediaControlCommandUtils.CLOSE_EXTERNAL_CONTROL_MENU_COMMAND, "Close Menu", "Close narrated menu", ExternalMediaControlCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new CloseExternalControlMenuCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        // Closing goes through the manager, which does nothing when no menu is open.
        ExternalMediaControlsMenuManager externalControlsMenuManager = app(commandContext.androidContext()).externalMediaControlsMenuManager();
        externalControlsMenuManager.closeMenu();
    }

}
