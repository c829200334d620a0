/*
 * Shared identifiers for the narrated menu commands: the command group they are listed under, and
 * the ids of the toggle and close commands.
 */
package com.zalremex.mediaplayer.externalcontrols;

import com.zalremex.mediaplayer.command.CommandGroup;

public class ExternalMediaControlCommandUtils {
    public static final CommandGroup COMMAND_GROUP = new CommandGroup("externalMediaControls", "Narrated Menu", 90);

    /**
     * Every id shares this prefix; e.g. the close command's id is
     * externalMediaControlsMenu.closeMenu.
     */
    private static final String PREFIX = "externalMediaControlsMenu.";
    public static final String TOGGLE_EXTERNAL_CONTROL_MENU_COMMAND_ID = PREFIX + "toggleControlsMenu";
    public static final String TOGGLE_FAVOURITES_MENU_COMMAND_ID = PREFIX + "toggleFavouritesMenu";
    public static final String TOGGLE_PLAYLIST_MENU_COMMAND_ID = PREFIX + "togglePlaylistMenu";
    public static final String CLOSE_EXTERNAL_CONTROL_MENU_COMMAND = PREFIX + "closeMenu";
}
