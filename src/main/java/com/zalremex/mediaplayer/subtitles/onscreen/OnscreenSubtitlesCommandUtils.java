/*
 * Holds the command ids shared by the subtitle commands and the buttons that trigger them, plus
 * the command group the commands are listed under.
 */
package com.zalremex.mediaplayer.subtitles.onscreen;

import com.zalremex.mediaplayer.command.CommandGroup;

public class OnscreenSubtitlesCommandUtils {

    public static final String CHOOSE_SUBTITLES_COMMAND_ID = "subtitles.chooseSubtitles";

    private static final String SUBTITLES_PREFIX = "subtitles.";
    /**
     * Evaluates to "subtitles.loadExternal", with the same prefix the other two ids spell out
     * literally.
     */
    public static final String LOAD_EXTERNAL_SUBTITLES_COMMAND_ID = 
            SUBTITLES_PREFIX + "loadExternal";
    public static final String CHANGE_SUBTITLES_DELAY_COMMAND_ID = "subtitles.changeSubtitlesDelay";
    public static final CommandGroup COMMAND_GROUP = new CommandGroup("subtitles", "Subtitles", 70);

}
