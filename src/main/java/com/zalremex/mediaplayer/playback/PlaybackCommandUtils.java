/*
 * Constants shared by the playback commands: the group they are listed under and their string ids.
 */
package com.zalremex.mediaplayer.playback;

import com.zalremex.mediaplayer.command.CommandGroup;

public class PlaybackCommandUtils {

    /**
     * A single group instance that is reused by each playback command description in this package.
     */
    public static final CommandGroup COMMAND_GROUP = new CommandGroup("playback", "Playback", 10);

    /**
     * Every id is this prefix plus a name. For example, PLAY_NEXT_MEDIA_COMMAND_ID is
     * "playback.playNextMedia". The ids must stay distinct.
     */
    private static final String PREFIX = "playback.";

    public static final String PLAY_NEXT_MEDIA_COMMAND_ID = PREFIX + "playNextMedia";
    public static final String PLAY_PREVIOUS_MEDIA_COMMAND_ID = PREFIX + "playPreviousMedia";
    public static final String PLAY_PAUSE_MEDIA_COMMAND_ID = PREFIX + "playPauseMedia";
    public static final String STOP_PLAYBACK_COMMAND_ID = PREFIX + "stopPlayback";
    public static final String INCREASE_VOLUME_COMMAND_ID = PREFIX + "volumeUp";
    public static final String DECREASE_VOLUME_COMMAND_ID = PREFIX + "volumeDown";

}
