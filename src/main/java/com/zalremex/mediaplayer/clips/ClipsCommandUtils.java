/*
 * Holds the clips command group and the string ids that link clip buttons and descriptions to
 * their commands.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.command.CommandGroup;

public class ClipsCommandUtils {

    /**
     * Shared group for the clip command descriptions, such as the cancel command's.
     */
    public static final CommandGroup COMMAND_GROUP = new CommandGroup("clips", "Clips", 60);
    /**
     * Every id starts with this prefix, so the start id is "clips.markClipStart". An id must not
     * match another, because controls are registered and descriptions are keyed by it.
     */
    private static final String CLIPS_PREFIX = "clips.";
    public static final String MARK_CLIP_START_COMMAND_ID = CLIPS_PREFIX + "markClipStart";
    public static final String MARK_CLIP_END_COMMAND_ID = CLIPS_PREFIX + "markClipEnd";
    public static final String CANCEL_WORKING_CLIP_COMMAND_ID = CLIPS_PREFIX + "cancelWorkingClip";
    public static final String SWITCH_CLIP_PLAYBACK_MODE_COMMAND_ID = CLIPS_PREFIX + "switchClipsPlaybackMode";
    public static final String NAVIGATE_TO_PREVIOUS_CLIP_COMMAND_ID = CLIPS_PREFIX + "navigateToPrevious";
    public static final String NAVIGATE_TO_NEXT_CLIP_COMMAND_ID = CLIPS_PREFIX + "navigateToNext";
    public static final String SHOW_CLIPS_FOR_MEDIA_COMMAND_ID = CLIPS_PREFIX + "showClipsForMedia";
    public static final String EDIT_CLIP_FOR_MEDIA_COMMAND_ID = CLIPS_PREFIX + "editClipForMedia";
    public static final String REMOVE_CLIP_FOR_MEDIA_COMMAND_ID = CLIPS_PREFIX + "removeClipForMedia";
    public static final String MARK_AB_REPEAT_AT_CLIP_COMMAND_ID = CLIPS_PREFIX + "markABRepeatAtActiveClip";
    /**
     * The id's suffix is navigateToAnnotation, even though the constant name says clip.
     */
    public static final String NAVIGATE_TO_CLIP_COMMAND_ID = CLIPS_PREFIX + "navigateToAnnotation";
}
