/*
 * Holds narrator command ids; the media details id evaluates to narrator.mediaDetails.
 */
package com.zalremex.mediaplayer.speech;

public class NarratorCommandUtils {

    private static final String COMMAND_PREFIX = "narrator.";
    public static final String NARRATE_MEDIA_DETAILS_COMMAND_ID = COMMAND_PREFIX + "mediaDetails";

}
