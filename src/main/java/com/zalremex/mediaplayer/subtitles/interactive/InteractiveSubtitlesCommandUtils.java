/*
 * Holds the command group and the string ids of the interactive subtitles commands. Each id is the
 * shared prefix plus a name, such as interactiveSubtitles.toggleAutoscroll.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import com.zalremex.mediaplayer.command.CommandGroup;

public class InteractiveSubtitlesCommandUtils {
    public static final CommandGroup COMMAND_GROUP = new CommandGroup("interactiveSubtitles", "Interactive Subtitles", 80);

    /**
     * Changing the prefix changes every id below, and the menu and controls match commands by
     * these exact strings.
     */
    private static final String PREFIX = "interactiveSubtitles.";
    public static final String MARK_AB_START_AT_SUBTITLE_COMMAND_ID = PREFIX + "markABStartAtSubtitle";
    public static final String MARK_AB_END_AT_SUBTITLE_COMMAND_ID = PREFIX + "markABEndAtSubtitle";
    public static final String MARK_AB_AT_SUBTITLE_COMMAND_ID = PREFIX + "markABRepeatAtSubtitle";
    public static final String START_CLIP_SUBTITLE_COMMAND_ID = PREFIX + "markClipStartAtSubtitle";
    public static final String END_CLIP_SUBTITLE_COMMAND_ID = PREFIX + "markClipEndAtSubtitle";
    public static final String CLIP_AT_SUBTITLE_COMMAND_ID = PREFIX + "markClipAtSubtitle";
    public static final String LOAD_EXTERNAL_SUBTITLES_COMMAND_ID = PREFIX + "loadExternal";
    public static final String TOGGLE_AUTOSCROLL_COMMAND_ID = PREFIX + "toggleAutoscroll";
    public static final String CHANGE_SUBTITLES_DELAY_COMMAND_ID = PREFIX + "changeInteractiveSubtitlesDelay";
}
