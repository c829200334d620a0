/*
 * Defines a command that opens or closes the advanced controls menu. The description carries the
 * command's id, label, help text and group, and creates a new command instance on each request.
 * perform gets the app's menu manager through the Android context and toggles the
 * ADVANCED_CONTROLS menu.
 */
package com.zalremex.mediaplayer.externalcontrols;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class ToggleExternalControlMenuCommand extends BaseMediaPlayerCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("externalMediaControlsMenu.toggleControlsMenu", "Toggle Controls", "Open controls narrated menu", ExternalMediaControlCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new ToggleExternalControlMenuCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        ExternalMediaControlsMenuManager menuManager = app(commandContext.androidContext()).externalMediaControlsMenuManager();
        menuManager.toggleMenu(MenuType.ADVANCED_CONTROLS);
    }
}
