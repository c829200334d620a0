/*
 * Holds the shared settings for the external controls menu. It gives the default command for each
 * menu slot, the preference key for each slot, a test for whether a key belongs to a slot, and the
 * number of items on one menu page. Slot preferences are keyed by index, and defaultMenuCommand
 * supplies the command id that each slot starts from.
 */
package com.zalremex.mediaplayer.externalcontrols;

import com.zalremex.mediaplayer.annotations.AddAnnotationCommand;
import com.zalremex.mediaplayer.annotations.NavigateToNextAnnotationCommand;
import com.zalremex.mediaplayer.annotations.NavigateToPreviousAnnotationCommand;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.jump.JumpCommandUtils;
import com.zalremex.mediaplayer.mediaplayer.jump.JumpToBeginningOfMediaCommand;
import com.zalremex.mediaplayer.playback.PlayNextMediaCommand;
import com.zalremex.mediaplayer.playback.PlayPreviousMediaCommand;
import com.zalremex.mediaplayer.playback.StopPlaybackCommand;
import com.zalremex.mediaplayer.playbackspeed.SpeedPresetCommand;
import com.zalremex.mediaplayer.segments.ToggleSegmentRepeatCommand;
import com.zalremex.mediaplayer.speech.NarrateMediaDetailsCommand;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExternalMediaControlsMenuUtils {

    /**
     * Number of configurable menu slots. Only the first 14 have an entry in DEFAULT_MENU_COMMANDS,
     * so slots 14 through 19 default to general.doNothing.
     */
    public static final int EXTERNAL_CONTROLS_MENU_TOTAL_COMMANDS = 20;
    private static final int MAX_NUM_PAGES = 4;

    /**
     * Order matters: a command's position in this list is the slot index that defaultMenuCommand
     * looks up.
     */
    private static final List<CommandDescription> DEFAULT_MENU_COMMANDS = Arrays.asList(
            JumpCommandUtils.mediumForwardsJumpCommandDescription(),
            JumpCommandUtils.mediumBackwardsJumpCommandDescription(),
            NavigateToNextAnnotationCommand.commandDescription(),
            NavigateToPreviousAnnotationCommand.commandDescription(),
            AddAnnotationCommand.commandDescription(),
            ToggleSegmentRepeatCommand.commandDescription(),
            JumpToBeginningOfMediaCommand.commandDescription(),
            PlayNextMediaCommand.commandDescription(),
            PlayPreviousMediaCommand.commandDescription(),
            SpeedPresetCommand.commandDescription("speedPresetFast"),
            StopPlaybackCommand.commandDescription(),
            NarrateMediaDetailsCommand.commandDescription(),
            ToggleFavouritesMenuCommand.commandDescription(),
            TogglePlaylistMenuCommand.commandDescription()
    );

    public static String defaultMenuCommand(int index) {
        if (index >= 0 && index < DEFAULT_MENU_COMMANDS.size()) {
            return DEFAULT_MENU_COMMANDS.get(index).id();
        }
        // Any index out of range, including a negative one, falls back to a no-op command id
        // instead of throwing.
        return "general.doNothing";
    }

    public static String externalControlMenuPrefId(int index) {
        return "externalControlsMenuCommand" + index;
    }

    public static boolean isExternalControlMenuPref(String pref) {
        // Matches any key built by externalControlMenuPrefId, such as externalControlsMenuCommand3
        // for index 3; null gives false.
        return pref != null && StringUtils.startsWith(pref, "externalControlsMenuCommand");
    }

    /**
     * Examples: 0 or a negative count gives 0, 3 gives 1 and 5 gives 2. From 8 upwards the size is
     * the count divided by 4, rounded down, so 8 gives 2 and 13 gives 3.
     */
    public static int determineMenuPageSize(int numItems) {
        if (numItems <= 0) {
            return 0;
        } else if (numItems < MAX_NUM_PAGES) {
            return 1;
        } else if (numItems < (MAX_NUM_PAGES * 2)) {
            return 2;
        } else {
            return (int) Math.floor(numItems / (float) MAX_NUM_PAGES );
        }
    }
}
