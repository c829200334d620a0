/*
 * Defines string keys for settings and app state as public constants, grouped by feature. Each
 * constant is only a key; the classes that read or write values choose their types and defaults.
 * Every key text here is distinct. If a key has already been used to store a value, changing its
 * text leaves that value under the old text.
 */
package com.zalremex.mediaplayer;

public class PrefsConstants {

    /**
     * The key text and the constant name differ ("lastHomeScreen" against LAST_HOME_SCREEN_VIEW),
     * so a search of stored data must use the text, not the name.
     */
    public static final String LAST_HOME_SCREEN_VIEW = "lastHomeScreen";

    /**
     * Each key in this group is its constant name in camelCase; for example, KEEP_SCREEN_ON_MODE
     * is "keepScreenOnMode".
     */
    public static final String AUDIO_OUTPUT = "audioOutput";
    public static final String PITCH_CORRECTION_MODE = "pitchCorrectionMode";
    public static final String RESUME_PLAYBACK_POSITION = "resumePlaybackPosition";
    public static final String DEFAULT_PLAYBACK_SPEED = "defaultPlaybackSpeed";
    public static final String ASPECT_RATIO = "aspectRatio";
    public static final String DISPLAY_THEME = "displayTheme";
    public static final String SCREEN_ORIENTATION = "screenOrientation";
    public static final String KEEP_SCREEN_ON_MODE = "keepScreenOnMode";
    public static final String PLAYBACK_FULLSCREEN_MODE = "playbackFullscreenMode";
    public static final String ANNOTATION_ON_EDIT_PLAYBACK_MODE = "annotationOnEditPlaybackMode";

    /**
     * These key texts end in "Seconds" to mark the unit of the stored number. Several keys further
     * down end in "Ms" instead, so values under the two kinds differ by a factor of 1000.
     */
    public static final String SHORT_JUMP_LENGTH_SECONDS = "shortJumpLengthSeconds";
    public static final String MEDIUM_JUMP_LENGTH_SECONDS = "mediumJumpLengthSeconds";
    public static final String LONG_JUMP_LENGTH_SECONDS = "longJumpLengthSeconds";

    public static final String OSD_VISIBILITY = "osdVisibility";
    public static final String VIDEO_ZOOM_MODE = "videoZoomMode";
    /**
     * The constant name is shorter than its text, "mediaPlayerUIShowAdvancedControls".
     */
    public static final String MEDIA_PLAYER_UI_SHOW_ADVANCED = "mediaPlayerUIShowAdvancedControls";

    public static final String BACKGROUND_PLAYBACK_MODE = "backgroundPlaybackMode";
    public static final String PLAYLIST_REPEAT_MODE = "playlistRepeatMode";
    public static final String CONTINUOUS_PLAYBACK_MODE = "continuousPlaybackMode";
    public static final String COMPLETED_FIRST_RUN_ACTIVITIES = "completedFirstRunActivities";
    public static final String NUM_APP_LAUNCHES = "numAppLaunches";
    public static final String FIRST_INSTALLED_VERSION = "firstInstalledVersion";
    public static final String LAST_INSTALLED_VERSION = "lastInstalledVersion";
    public static final String FIRST_INSTALLED_DATE = "firstInstalledDate";
    public static final String APP_RATING_ACTION = "appRatingAction";
    public static final String APP_RATING_LAST_PROMPTED_MS = "appRatingLastPromptedMs";
    public static final String MEDIA_FILES_SORT_ORDER = "mediaFilesSortOrder";
    public static final String ANALYTICS_OPT_IN = "analyticsOptIn";

    /**
     * Keys that share a text stem belong together, for example "rewindAfterPauseMode",
     * "rewindAfterPauseLengthMs" and "rewindAfterPauseMinPauseTimeMs". The lengths in this group
     * mix "Ms" and "Seconds" suffixes.
     */
    public static final String REWIND_AFTER_PAUSE_MODE = "rewindAfterPauseMode";
    public static final String REWIND_AFTER_PAUSE_LENGTH_MS = "rewindAfterPauseLengthMs";
    public static final String REWIND_AFTER_PAUSE_MIN_PAUSE_TIME_MS = "rewindAfterPauseMinPauseTimeMs";
    public static final String PAUSE_BETWEEN_AB_REPEAT_MODE = "pauseBetweenABRepeatMode";
    public static final String PAUSE_BETWEEN_AB_REPEAT_LENGTH_MS = "pauseBetweenABRepeatLengthMs";
    public static final String QUICK_SET_AB_REPEAT_LENGTH_SECONDS = "quickSetABRepeatLengthSeconds";
    public static final String QUICK_SET_AB_REPEAT_DIRECTION = "quickSetABRepeatDirection";

    /**
     * The same stem pattern: a mode key plus "alternateABSpeedCustomSpeed".
     */
    public static final String ALTERNATE_AB_SPEED_MODE = "alternateABSpeedMode";
    public static final String ALTERNATE_AB_SPEED_CUSTOM_SPEED = "alternateABSpeedCustomSpeed";

    /**
     * A separate key from "annotationOnEditPlaybackMode" above, despite the similar wording.
     */
    public static final String ANNOTATIONS_ADD_EDIT_MODE = "annotationsAddEditMode";

    public static final String NOTIFICATION_BAR_CONTROLS_MODE = "notificationBarControlsMode";
    public static final String NOTIFICATION_BAR_CONTROLS_HEADER = "notificationBarControlsHeader";
    /**
     * Named as a prefix. No other key in this class begins with "notificationBarControlsAction",
     * so the Mode and Header keys never share this start.
     */
    public static final String NOTIFICATION_BAR_CONTROL_PREFIX = "notificationBarControlsAction";

    /**
     * Four double-tap keys, one for each screen corner, each built as "gestureControlDoubleTap"
     * plus the corner plus "Command".
     */
    public static final String GESTURE_DOUBLE_TAP_TOP_LEFT = "gestureControlDoubleTapTopLeftCommand";
    public static final String GESTURE_DOUBLE_TAP_TOP_RIGHT = "gestureControlDoubleTapTopRightCommand";
    public static final String GESTURE_DOUBLE_TAP_BOTTOM_LEFT = "gestureControlDoubleTapBottomLeftCommand";
    public static final String GESTURE_DOUBLE_TAP_BOTTOM_RIGHT = "gestureControlDoubleTapBottomRightCommand";

    /**
     * The long-press keys mirror the double-tap set, with "LongPress" in place of "DoubleTap".
     */
    public static final String GESTURE_LONG_PRESS_TOP_LEFT = "gestureControlLongPressTopLeftCommand";
    public static final String GESTURE_LONG_PRESS_TOP_RIGHT = "gestureControlLongPressTopRightCommand";
    public static final String GESTURE_LONG_PRESS_BOTTOM_LEFT = "gestureControlLongPressBottomLeftCommand";
    public static final String GESTURE_LONG_PRESS_BOTTOM_RIGHT = "gestureControlLongPressBottomRightCommand";

    /**
     * The swipe keys put the direction between "swipeGesture" and "Command", which differs from
     * the gesture-control pattern above.
     */
    public static final String SWIPE_GESTURE_LEFT_COMMAND = "swipeGestureLeftCommand";
    public static final String SWIPE_GESTURE_RIGHT_COMMAND = "swipeGestureRightCommand";
    public static final String SWIPE_GESTURE_UP_COMMAND = "swipeGestureUpCommand";
    public static final String SWIPE_GESTURE_DOWN_COMMAND = "swipeGestureDownCommand";

    /**
     * Private, so only the preset keys below use it. Each preset key is this text plus a suffix;
     * for example, SPEED_PRESET_SLOW is "speedPresetSlow", and no other key here starts with
     * "speedPreset".
     */
    private static final String SPEED_PREFIX = "speedPreset";

    /**
     * The concatenations join only constants, so the six results are still compile-time constant
     * expressions and can be used as switch labels.
     */
    public static final String SPEED_PRESET_EXTRA_SLOW = SPEED_PREFIX + "ExtraSlow";
    public static final String SPEED_PRESET_VERY_SLOW = SPEED_PREFIX + "VerySlow";
    public static final String SPEED_PRESET_SLOW = SPEED_PREFIX + "Slow";
    public static final String SPEED_PRESET_FAST = SPEED_PREFIX + "Fast";
    public static final String SPEED_PRESET_VERY_FAST = SPEED_PREFIX + "VeryFast";
    public static final String SPEED_PRESET_EXTRA_FAST = SPEED_PREFIX + "ExtraFast";

    public static final String EXTERNAL_MEDIA_COMMAND_NOTIFICATION_MODE = "externalMediaCommandNotificationMode";

    /**
     * Twelve control keys: four actions here, then double and triple variants that insert "Double"
     * or "Triple" after "externalMediaControl".
     */
    public static final String EXTERNAL_MEDIA_CONTROL_SKIP_TO_NEXT = "externalMediaControlSkipToNext";
    public static final String EXTERNAL_MEDIA_CONTROL_SKIP_TO_PREVIOUS = "externalMediaControlSkipToPrevious";
    public static final String EXTERNAL_MEDIA_CONTROL_PAUSE = "externalMediaControlPause";
    public static final String EXTERNAL_MEDIA_CONTROL_PLAY = "externalMediaControlPlay";

    public static final String EXTERNAL_MEDIA_CONTROL_DOUBLE_SKIP_TO_PREVIOUS = "externalMediaControlDoubleSkipToPrevious";
    public static final String EXTERNAL_MEDIA_CONTROL_DOUBLE_SKIP_TO_NEXT = "externalMediaControlDoubleSkipToNext";
    public static final String EXTERNAL_MEDIA_CONTROL_DOUBLE_PAUSE = "externalMediaControlDoublePause";
    public static final String EXTERNAL_MEDIA_CONTROL_DOUBLE_PLAY = "externalMediaControlDoublePlay";

    public static final String EXTERNAL_MEDIA_CONTROL_TRIPLE_SKIP_TO_PREVIOUS = "externalMediaControlTripleSkipToPrevious";
    public static final String EXTERNAL_MEDIA_CONTROL_TRIPLE_SKIP_TO_NEXT = "externalMediaControlTripleSkipToNext";
    public static final String EXTERNAL_MEDIA_CONTROL_TRIPLE_PAUSE = "externalMediaControlTriplePause";
    public static final String EXTERNAL_MEDIA_CONTROL_TRIPLE_PLAY = "externalMediaControlTriplePlay";

    /**
     * A prefix like NOTIFICATION_BAR_CONTROL_PREFIX; "externalControlsMenuScreen" below does not
     * begin with it.
     */
    public static final String EXTERNAL_CONTROLS_MENU_COMMAND_PREFIX = "externalControlsMenuCommand";

    public static final String APP_DATA_EXPORT_FOLDER_URI = "appDataExportFolderUri";

    /**
     * The text "proTrialStartedDateMs" carries an "Ms" suffix that the constant name does not.
     */
    public static final String PRO_TRIAL_STARTED_DATE = "proTrialStartedDateMs";
    public static final String PRO_TRIAL_DISPLAYED_INITIAL_MESSAGE = "proTrialDisplayedInitialMessage";
    public static final String PRO_TRIAL_DISPLAYED_REMINDER_MESSAGE = "proTrialDisplayedReminderMessage";
    public static final String PRO_TRIAL_DISPLAYED_EXPIRY_MESSAGE = "proTrialDisplayedExpiryMessage";

    public static final String INVENTORY_PRO_UPGRADE_ENABLED = "inventoryProUpgradeEnabled";

    /**
     * The last group's key texts end in "Screen" or "Settings".
     */
    public static final String EXTERNAL_CONTROLS_MENU_SCREEN = "externalControlsMenuScreen";
    public static final String SEND_FEEDBACK_SETTINGS = "sendFeedbackSettings";
    public static final String ABOUT_SETTINGS = "aboutSettings";
    public static final String ABOUT_SCREEN = "aboutScreen";
}
