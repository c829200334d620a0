/*
 * Defines a command that opens or closes the favourites menu, and it is one of the default slot
 * commands. Its description creates a new instance on each request. perform gets the app's menu
 * manager through the Android context and toggles the FAVOURITES menu.
 */
package com.zalremex.mediaplayer.externalcontrols;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class ToggleFavouritesMenuCommand extends BaseMediaPlayerCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription("externalMediaControlsMenu.toggleFavouritesMenu", "Toggle Favourites", "Open favourites narrated menu", ExternalMediaControlCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new ToggleFavouritesMenuCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        ExternalMediaControlsMenuManager menuManager = app(commandContext.androidContext()).externalMediaControlsMenuManager();
        menuManager.toggleMenu(MenuType.FAVOURITES);
    }
}
