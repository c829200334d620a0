/*
 * Shared constants for the AB repeat commands. Every id is the "segmentRepeat." prefix plus a
 * suffix. The commands defined alongside this class all register under the single group defined
 * here.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.command.CommandGroup;

public class SegmentRepeatCommandUtils {
    /**
     * The prefix keeps these ids in their own namespace. For example, the toggle id is
     * "segmentRepeat.toggle". Changing a suffix changes the id string the command is known by.
     */
    private static final String SEGMENT_REPEAT_PREFIX = "segmentRepeat.";
    public static final String TOGGLE_SEGMENT_REPEAT_COMMAND_ID = SEGMENT_REPEAT_PREFIX + "toggle";
    public static final String DISABLE_SEGMENT_REPEAT_COMMAND_ID = SEGMENT_REPEAT_PREFIX + "disable";
    public static final String REPLAY_SEGMENT_REPEAT_COMMAND_ID = SEGMENT_REPEAT_PREFIX + "replay";
    public static final String MARK_START_SEGMENT_REPEAT_COMMAND_ID = SEGMENT_REPEAT_PREFIX + "markStart";
    public static final String MARK_END_SEGMENT_REPEAT_COMMAND_ID = SEGMENT_REPEAT_PREFIX + "markEnd";
    public static final String EDIT_START_SHORT_BACK_SEGMENT_REPEAT_COMMAND_ID = SEGMENT_REPEAT_PREFIX + "editStartShortBack";
    public static final String EDIT_START_SHORT_FORWARD_SEGMENT_REPEAT_COMMAND_ID = SEGMENT_REPEAT_PREFIX + "editStartShortForward";
    public static final String EDIT_END_SHORT_BACK_SEGMENT_REPEAT_COMMAND_ID = SEGMENT_REPEAT_PREFIX + "editEndShortBack";
    public static final String EDIT_END_SHORT_FORWARD_SEGMENT_REPEAT_COMMAND_ID = SEGMENT_REPEAT_PREFIX + "editEndShortForward";
    public static final String SAVE_AB_REPEAT_AS_CLIP_COMMAND_ID = SEGMENT_REPEAT_PREFIX + "saveABRepeatAsClip";
    public static final String QUICK_SET_COMMAND_ID = SEGMENT_REPEAT_PREFIX + "quickSet";
    public static final String CHANGE_PAUSE_BETWEEN_SEGMENT_REPEAT_COMMAND_ID = SEGMENT_REPEAT_PREFIX + "changePauseBetween";
    /**
     * The id string uses the suffix "alternateABSpeeds", not the constant's CHANGE_ wording, and
     * the string is what identifies the command.
     */
    public static final String CHANGE_ALTERNATE_AB_SPEEDS_COMMAND_ID = SEGMENT_REPEAT_PREFIX + "alternateABSpeeds";

    /**
     * Group id "segmentRepeat" and title "AB Repeat". The meaning of 50 is set by CommandGroup.
     */
    public static final CommandGroup COMMAND_GROUP = new CommandGroup("segmentRepeat", "AB Repeat", 50);
}
