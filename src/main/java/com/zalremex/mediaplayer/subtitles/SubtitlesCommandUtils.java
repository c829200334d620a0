/*
 * Shared group and ids for subtitle commands. Each id equals the literal id in its command's
 * description, and SubtitlesControls binds its buttons with these constants.
 */
package com.zalremex.mediaplayer.subtitles;

import com.zalremex.mediaplayer.command.CommandGroup;

public class SubtitlesCommandUtils {
    public static final CommandGroup COMMAND_GROUP = new CommandGroup("subtitles", "Subtitles", 70);

    private static final String SUBTITLES_PREFIX = "subtitles.";
    public static final String LOAD_EXTERNAL_SUBTITLES_COMMAND_ID = SUBTITLES_PREFIX + "loadExternal";
    public static final String CHANGE_SUBTITLES_DELAY_COMMAND_ID = SUBTITLES_PREFIX + "changeSubtitlesDelay";
    public static final String CHOOSE_SUBTITLES_COMMAND_ID = SUBTITLES_PREFIX + "chooseSubtitles";
}
