/*
 * Exposes the app's default SharedPreferences as typed getters and setters: each method reads or
 * writes one or two string or boolean keys through PrefsUtils and turns the stored text into a
 * number, an enum or a command id. When a PrefsManager is built, it records first-run and version
 * state, and it writes the first installed version, the first install date and the current version
 * code to preferences. Many getters ask the FeatureManager first and, when a feature is not
 * available, return the resource default and ignore any stored value. Change listeners go straight
 * to the same default SharedPreferences.
 */
package com.zalremex.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.zalremex.mediaplayer.annotations.AnnotationAddEditMode;
import com.zalremex.mediaplayer.annotations.AnnotationOnEditPlaybackMode;
import com.zalremex.mediaplayer.apprating.AppRatingAction;
import com.zalremex.mediaplayer.apprating.AppRatingUtils;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.command.MediaPlayerCommandManager;
import com.zalremex.mediaplayer.externalcontrols.ExternalMediaCommandNotificationMode;
import com.zalremex.mediaplayer.externalcontrols.ExternalMediaControl;
import com.zalremex.mediaplayer.externalcontrols.ExternalMediaControlsMenuUtils;
import com.zalremex.mediaplayer.gestures.GestureControl;
import com.zalremex.mediaplayer.mediaplayer.AspectRatio;
import com.zalremex.mediaplayer.mediaplayer.KeepScreenOnMode;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.OSDVisibility;
import com.zalremex.mediaplayer.mediaplayer.ScreenOrientation;
import com.zalremex.mediaplayer.mediaplayer.vlc.AudioOutput;
import com.zalremex.mediaplayer.playback.BackgroundPlaybackMode;
import com.zalremex.mediaplayer.playbackspeed.PitchCorrectionMode;
import com.zalremex.mediaplayer.playbackspeed.SpeedPreset;
import com.zalremex.mediaplayer.playbackspeed.SpeedPresetsUtils;
import com.zalremex.mediaplayer.playlist.ContinuousPlaybackMode;
import com.zalremex.mediaplayer.playlist.PlaylistRepeatMode;
import com.zalremex.mediaplayer.pro.licence.FeatureManager;
import com.zalremex.mediaplayer.rewindafterpause.RewindAfterPauseMode;
import com.zalremex.mediaplayer.segments.AlternateABLoopSpeedDescription;
import com.zalremex.mediaplayer.segments.AlternateABRepeatSpeedsMode;
import com.zalremex.mediaplayer.segments.PauseBetweenABRepeatMode;
import com.zalremex.mediaplayer.segments.QuickSetABRepeatDetails;
import com.zalremex.mediaplayer.segments.QuickSetABRepeatDirection;
import com.zalremex.mediaplayer.service.NotificationBarControl;
import com.zalremex.mediaplayer.ui.DisplayTheme;
import com.zalremex.mediaplayer.ui.MediaFilesSortOrder;
import com.zalremex.mediaplayer.utils.UriUtils;
import com.zalremex.mediaplayer.zoom.ZoomMode;
import com.zalremex.smokyinklibrary.android.PrefsUtils;
import com.zalremex.smokyinklibrary.app.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Each getter reads preferences when it is called, so a value written elsewhere shows up on the
 * next call. The only cached state is isFirstRun and shouldShowWhatsNew, which the constructor
 * fixes.
 */
public class PrefsManager {
    private final Context context;
    /**
     * Captured once in the constructor, before any version bookkeeping runs, and never recomputed,
     * even after markFirstRunActivitiesCompleted.
     */
    private final boolean isFirstRun;
    /**
     * Mirrors every listener registered through addPreferenceChangeListener, so each one has a
     * strong reference while registered; SharedPreferences itself keeps listeners only weakly. A
     * listener added twice is stored once.
     */
    private final Set<SharedPreferences.OnSharedPreferenceChangeListener> preferenceChangeListeners = new HashSet<>();
    /**
     * Starts from checkIfShouldShowWhatsNew and can only be switched off, by
     * markWhatsNewCompleted; it is not written to preferences.
     */
    private boolean shouldShowWhatsNew;

    private static final String UNKNOWN_VERSION_STRING = "-1";
    /**
     * Parses the string form so the int and string sentinels stay equal: "-1" gives -1. It is also
     * the fallback when a stored version is not a number.
     */
    private static final int UNKNOWN_VERSION = NumberUtils.toInt(UNKNOWN_VERSION_STRING);

    private static final MediaFilesSortOrder DEFAULT_MEDIA_FILES_SORT_ORDER = MediaFilesSortOrder.TITLE;

    public PrefsManager(Context context) {
        this.context = context;
        // Order matters. isFirstRun must be read before checkIfShouldShowWhatsNew, which depends
        // on it. Both must run before updateInstalledVersion overwrites lastInstalledVersion with
        // the current code; otherwise the stored and current versions would always match.
        this.isFirstRun = !completedFirstRunActivities();
        this.shouldShowWhatsNew = checkIfShouldShowWhatsNew();
        // Runs before updateInstalledVersion, so on the first construction after an upgrade it
        // still sees the previously stored version and can record that as the first installed
        // version.
        updateFirstInstalledVersion();
        updateFirstInstalledDate();
        updateInstalledVersion();
    }

    public long shortJumpLengthMs() {
        return proCheckedJumpLengthMsPref("shortJumpLengthSeconds", R.string.shortJumpLengthSecondsDefault);
    }

    public long mediumJumpLengthMs() {
        return proCheckedJumpLengthMsPref("mediumJumpLengthSeconds", R.string.mediumJumpLengthSecondsDefault);
    }

    public long longJumpLengthMs() {
        return proCheckedJumpLengthMsPref("longJumpLengthSeconds", R.string.longJumpLengthSecondsDefault);
    }

    /**
     * Jump lengths are stored under keys in seconds. If the feature manager refuses this key, the
     * stored value is skipped and the resource default text goes straight through
     * TimeUtils.secondsToMillis. The result is the same as for a user who never changed the
     * setting.
     */
    private long proCheckedJumpLengthMsPref(String prefId, int prefDefaultResId) {
        long milliseconds;
        if (!featureManager().canConfigureJumpLength(prefId)) {
            milliseconds = TimeUtils.secondsToMillis(context.getResources().getString(prefDefaultResId));
        } else {
            milliseconds = jumpLengthMsPref(prefId, prefDefaultResId);
        }
        return milliseconds;
    }

    private long jumpLengthMsPref(String prefIdSeconds, int prefDefaultResId) {
        return secondsToMsPref(prefIdSeconds, prefDefaultResId);
    }

    private long secondsToMsPref(String prefIdSeconds, int prefDefaultResId) {
        return TimeUtils.secondsToMillis(PrefsUtils.getPreference(prefIdSeconds, prefDefaultResId, context));
    }

    /**
     * Writes the Float.toString form of the seconds value, so secondsToMsPref can read the same
     * key back. quickSetABRepeatDetails relies on that round trip.
     */
    private void millisToSecondsPref(String prefIdSeconds, long millis) {
        PrefsUtils.setStringPreference(prefIdSeconds, Float.toString(TimeUtils.millisToSeconds(millis)), context);
    }

    public float defaultPlaybackSpeed() {
        // Without the feature the speed is a fixed 1.0, whatever is stored.
        if(!featureManager().canConfigureDefaultPlaybackSpeed()) {
            return 1.0F;
        } else {
            String speed = PrefsUtils.getPreference("defaultPlaybackSpeed", R.string.defaultPlaybackSpeedDefault, context);
            // Text that is not a number also gives 1.0 rather than an exception.
            return NumberUtils.toFloat(speed, 1.0F);
        }
    }

    /**
     * The preset supplies its own key and built-in speed. With configuration locked, that built-in
     * speed is returned. Otherwise it is both the default text and the fallback for unparsable
     * text; for example, a stored "abc" yields speedPreset.speed().
     */
    public float speedPresetSpeed(String speedPresetId) {
        SpeedPreset speedPreset = SpeedPresetsUtils.speedPreset(speedPresetId);
        if(!featureManager().canConfigureSpeedPresets()) {
            return speedPreset.speed();
        } else {
            String speed = PrefsUtils.getPreference(speedPreset.prefKey(), Float.toString(speedPreset.speed()), context);
            return NumberUtils.toFloat(speed, speedPreset.speed());
        }
    }

    public boolean completedFirstRunActivities() {
        return PrefsUtils.getBooleanPreference("completedFirstRunActivities", R.bool.completedFirstRunActivitiesDefault, context);
    }

    public void markFirstRunActivitiesCompleted() {
        PrefsUtils.setBooleanPreference("completedFirstRunActivities", true, context);
    }

    public String commandForGestureControl(GestureControl gestureControl) {
        // The feature check is made per gesture id, so some gestures can be configurable while
        // others are fixed to their default command.
        if(!featureManager().canConfigureGestureControls(gestureControl.prefId())) {
            return context.getString(gestureControl.prefDefaultResource());
        } else {
            return PrefsUtils.getPreference(gestureControl.prefId(), gestureControl.prefDefaultResource(), context);
        }
    }

    /**
     * Not gated by the feature manager, unlike gesture controls.
     */
    public String commandForExternalControl(ExternalMediaControl externalControl) {
        return PrefsUtils.getPreference(externalControl.prefId(), externalControl.prefDefaultResource(), context);
    }

    /**
     * The stored string is compared with each AspectRatio's resource string in declaration order,
     * and the first match wins. A value that matches none, such as text from a removed option,
     * falls back to MediaUtils.defaultAspectRatio() and not to the resource default.
     */
    public AspectRatio aspectRatio() {
        String aspectRatioPrefValue = PrefsUtils.getPreference("aspectRatio", R.string.aspectRatioDefault, context);
        for(AspectRatio aspectRatio : AspectRatio.values()) {
            if(context.getString(aspectRatio.prefValueResourceId()).equals(aspectRatioPrefValue)) {
                return aspectRatio;
            }
        }
        return MediaUtils.defaultAspectRatio();
    }

    /**
     * Stores the resource string, not the enum name, so that aspectRatio() can match it back.
     */
    public void aspectRatio(AspectRatio aspectRatio) {
        PrefsUtils.setStringPreference("aspectRatio", context.getString(aspectRatio.prefValueResourceId()), context);
    }

    /**
     * Both the locked-feature case and an unmatched stored value fall back to
     * MediaConstants.DEFAULT_SCREEN_ORIENTATION.
     */
    public ScreenOrientation screenOrientation() {
        if (!featureManager().canConfigureScreenOrientation()) {
            return MediaConstants.DEFAULT_SCREEN_ORIENTATION;
        }
        String orientationPrefValue = PrefsUtils.getPreference("screenOrientation", R.string.screenOrientationDefault, context);
        for(ScreenOrientation orientation : ScreenOrientation.values()) {
            if(context.getString(orientation.prefValueResourceId()).equals(orientationPrefValue)) {
                return orientation;
            }
        }
        return MediaConstants.DEFAULT_SCREEN_ORIENTATION;
    }

    /**
     * Looked up through the App on every call rather than held in a field.
     */
    private FeatureManager featureManager() {
        return App.app(context).featureManager();
    }

    /**
     * A first run never shows What's New. Otherwise it is shown when the stored last version is
     * lower than the installed version code. For example, a stored 41 with an installed 42 gives
     * true. A missing or unparsable stored version reads as -1, which is lower than any real
     * version code and so also gives true.
     */
    private boolean checkIfShouldShowWhatsNew() {
        boolean shouldShow;
        if(isFirstRun) {
            shouldShow = false;
        } else {
            if(lastInstalledVersion() < AppUtils.getVersionCode(context, "com.zalremex.mediaplayer")) {
                shouldShow = true;
            } else {
                shouldShow = false;
            }
        }
        return shouldShow;
    }

    public boolean shouldShowWhatsNew() {
        return shouldShowWhatsNew;
    }

    public void markWhatsNewCompleted() {
        this.shouldShowWhatsNew = false;
    }

    /**
     * Uses the two-argument toInt, so text that is not a number gives UNKNOWN_VERSION (-1) instead
     * of 0.
     */
    private int lastInstalledVersion() {
        String versionCodeString = PrefsUtils.getPreference("lastInstalledVersion", R.string.lastInstalledVersionDefault, context);
        return NumberUtils.toInt(versionCodeString, UNKNOWN_VERSION);
    }

    private void updateInstalledVersion() {
        PrefsUtils.setStringPreference("lastInstalledVersion", currentVersionString(), context);
    }

    private String currentVersionString() {
        return Integer.toString(AppUtils.getVersionCode(context, "com.zalremex.mediaplayer"));
    }

    /**
     * The first installed version is written at most once: any stored value other than "-1"
     * returns at once. Because this runs before updateInstalledVersion, the last recorded version
     * is still the one from before this launch.
     */
    private void updateFirstInstalledVersion() {
        String firstInstalledVersionString = PrefsUtils.getPreference("firstInstalledVersion", UNKNOWN_VERSION_STRING, context);
        if(!firstInstalledVersionString.equals(UNKNOWN_VERSION_STRING)) {
            return;
        }
        int lastInstalledVersion = lastInstalledVersion();
        // If a last version was recorded but no first version, that older last version is the best
        // known first version. For example, a stored last version of 30 while version 42 now runs
        // records 30.
        if(lastInstalledVersion != UNKNOWN_VERSION) {
            PrefsUtils.setStringPreference("firstInstalledVersion", Integer.toString(lastInstalledVersion), context);
        } else {
            // no previously installed version is recorded, so the current version counts as the first installed one
            PrefsUtils.setStringPreference("firstInstalledVersion", currentVersionString(), context);
        }
    }

    public int firstInstalledVersion() {
        String firstInstalledVersionString = PrefsUtils.getPreference("firstInstalledVersion", UNKNOWN_VERSION_STRING, context);
        return NumberUtils.toInt(firstInstalledVersionString, UNKNOWN_VERSION);
    }


    /**
     * As with the version, the date is written only while the key still holds "-1", so later
     * launches keep the original timestamp from TimeUtils.nowMs().
     */
    private void updateFirstInstalledDate() {
        String firstInstalledDateMsString = PrefsUtils.getPreference("firstInstalledDate", "-1", context);
        if(!firstInstalledDateMsString.equals("-1")) {
            return;
        }
        PrefsUtils.setStringPreference("firstInstalledDate", Long.toString(TimeUtils.nowMs()), context);
    }

    /**
     * The default here is "0", not "-1". The constructor has already stored a date, so the default
     * only matters if the key is cleared later.
     */
    public long firstInstalledDateMs() {
        String firstInstalledDateMsString = PrefsUtils.getPreference("firstInstalledDate", "0", context);
        return Long.valueOf(firstInstalledDateMsString);
    }

    public BackgroundPlaybackMode backgroundPlaybackMode() {
        // Only the Never and AudioOnly strings are matched exactly; any other value, including
        // unrecognised text, yields ALWAYS.
        String pref = PrefsUtils.getPreference("backgroundPlaybackMode", R.string.backgroundPlaybackModeDefault, context);
        if(pref.equals(context.getString(R.string.backgroundPlaybackModeNever))) {
            return BackgroundPlaybackMode.NEVER;
        } else if(pref.equals(context.getString(R.string.backgroundPlaybackModeAudioOnly))) {
            return BackgroundPlaybackMode.AUDIO_ONLY;
        } else {
            return BackgroundPlaybackMode.ALWAYS;
        }
    }

    /**
     * The sort order is stored by its own prefsKey, not by a resource string. Unknown keys fall
     * back to TITLE.
     */
    public MediaFilesSortOrder mediaFilesSortOrder() {
        String pref = PrefsUtils.getPreference("mediaFilesSortOrder", DEFAULT_MEDIA_FILES_SORT_ORDER.prefsKey(), context);
        for(MediaFilesSortOrder sortOrder : MediaFilesSortOrder.values()) {
            if(sortOrder.prefsKey().equals(pref)) {
                return sortOrder;
            }
        }
        return DEFAULT_MEDIA_FILES_SORT_ORDER;
    }

    public void mediaFilesSortOrder(MediaFilesSortOrder sortOrder) {
        PrefsUtils.setStringPreference("mediaFilesSortOrder", sortOrder.prefsKey(), context);
    }

    public boolean analyticsIsEnabled() {
        return PrefsUtils.getBooleanPreference("analyticsOptIn", R.bool.analyticsOptInDefault, context);
    }

    public ZoomMode videoZoomMode() {
        // If zoom features are not supported, the result is DISABLED whatever the stored mode.
        if(!featureManager().zoomFeaturesAreSupported()) {
            return ZoomMode.DISABLED;
        }
        String zoomModePrefValue = PrefsUtils.getPreference("videoZoomMode", R.string.videoZoomModeDefault, context);
        return ZoomMode.findByPrefValue(zoomModePrefValue, context);
    }

    /**
     * Without the feature, the resource default string is used in place of the stored one. Either
     * way, the result is true only if that string equals the fullscreen option's string.
     */
    public boolean playbackIsFullscreen() {
        String fullscreenMode;
        if(featureManager().canConfigureDefaultFullscreenMode()) {
            fullscreenMode = PrefsUtils.getPreference("playbackFullscreenMode", R.string.playbackFullscreenModeDefault, context);
        } else {
            fullscreenMode = context.getString(R.string.playbackFullscreenModeDefault);
        }
        return fullscreenMode.equals(context.getString(R.string.playbackFullscreenModeFullscreen));
    }

    public AnnotationAddEditMode annotationsAddEditMode() {
        // Only the background-notification string selects BACKGROUND_EDIT_NOTIFICATION; every
        // other value edits immediately.
        String mode = PrefsUtils.getPreference("annotationsAddEditMode", R.string.annotationsAddEditModeDefault, context);
        if(mode.equals(context.getString(R.string.annotationsAddEditModeShowBackgroundNotification))) {
            return AnnotationAddEditMode.BACKGROUND_EDIT_NOTIFICATION;
        }
        return AnnotationAddEditMode.EDIT_IMMEDIATELY;
    }

    public ContinuousPlaybackMode continuousPlaybackMode() {
        // Only the play-all string selects PLAY_ALL; every other value plays a single file.
        String mode = PrefsUtils.getPreference("continuousPlaybackMode", R.string.continuousPlaybackModeDefault, context);
        if(mode.equals(context.getString(R.string.continuousPlaybackModePlayAll))) {
            return ContinuousPlaybackMode.PLAY_ALL;
        }
        return  ContinuousPlaybackMode.PLAY_SINGLE;
    }

    public PitchCorrectionMode pitchCorrectionMode() {
        // When pitch correction is locked, the resource default string goes through the same
        // findByPrefValue lookup, so locked and unlocked paths resolve values the same way.
        if(!featureManager().canConfigurePitchCorrection()) {
            return PitchCorrectionMode.findByPrefValue(context.getString(R.string.pitchCorrectionModeDefault), context);
        }
        return PitchCorrectionMode.findByPrefValue(PrefsUtils.getPreference("pitchCorrectionMode", R.string.pitchCorrectionModeDefault, context), context);
    }

    public AudioOutput audioOutput() {
        return AudioOutput.findByPrefValue(PrefsUtils.getPreference("audioOutput", R.string.audioOutputDefault, context), context);
    }

    public String lastHomeScreenView() {
        // The home screen is a free-form string with a plain literal default rather than a
        // resource.
        return PrefsUtils.getPreference("lastHomeScreen", "mediaFolders", context);
    }

    public void lastHomeScreenView(String homeScreenView) {
        PrefsUtils.setStringPreference("lastHomeScreen", homeScreenView, context);
    }

    public long trialStartedDateMs() {
        // Stored as text. A missing or unparsable value gives -1, which callers can read as "trial
        // not started".
        String pref = PrefsUtils.getPreference("proTrialStartedDateMs", Long.toString(-1), context);
        return NumberUtils.toLong(pref, -1);
    }

    public void trialStartedDateMs(long dateMillis) {
        PrefsUtils.setStringPreference("proTrialStartedDateMs", Long.toString(dateMillis), context);
    }

    /**
     * The key is supplied by the caller, so each trial message gets its own boolean flag that
     * defaults to false.
     */
    public boolean trialMessageDisplayed(String prefKey) {
        return PrefsUtils.getBooleanPreference(prefKey, false, context);
    }

    public void markTrialMessageDisplayed(String prefKey) {
        PrefsUtils.setBooleanPreference(prefKey, true, context);
    }

    /**
     * Any non-blank stored text counts as enabled; markProUpgradeEnabledInInventory writes
     * "enabled".
     */
    public boolean proUpgradeEnabledInInventory() {
        return StringUtils.isNotBlank(PrefsUtils.getPreference("inventoryProUpgradeEnabled", "", context));
    }

    public void markProUpgradeEnabledInInventory() {
        PrefsUtils.setStringPreference("inventoryProUpgradeEnabled", "enabled", context);
    }

    public void clearProUpgradeEnabledInInventory() {
        // This returns early unless RuntimeEnvironment reports dev features, so outside that mode
        // the flag cannot be removed through this method.
        if(!RuntimeEnvironment.devFeaturesEnabled()) {
            // only allowed when dev features are enabled
            return;
        }
        PrefsUtils.removePreference("inventoryProUpgradeEnabled", context);
    }

    public long numAppLaunches() {
        // The one-argument toLong returns 0 for missing or unparsable text, so a corrupted count
        // starts again from zero.
        return NumberUtils.toLong(PrefsUtils.getPreference("numAppLaunches", "0", context));
    }

    public void numAppLaunches(long numLaunches) {
        PrefsUtils.setStringPreference("numAppLaunches", Long.toString(numLaunches), context);
    }

    public AppRatingAction appRatingAction() {
        return AppRatingAction.forPrefValue(PrefsUtils.getPreference("appRatingAction", R.string.appRatingActionDefault, context));
    }

    public void appRatingAction(AppRatingAction appRatingAction) {
        PrefsUtils.setStringPreference("appRatingAction", appRatingAction.prefValue(), context);
    }

    public long appRatingLastPromptedMs() {
        // The default text comes from AppRatingUtils.UNKNOWN_LAST_PROMPTED_MS. Text that is not a
        // number parses to 0 through the one-argument toLong.
        String lastPromptedValue = PrefsUtils.getPreference("appRatingLastPromptedMs", Long.toString(AppRatingUtils.UNKNOWN_LAST_PROMPTED_MS), context);
        return NumberUtils.toLong(lastPromptedValue);
    }

    public void appRatingLastPromptedMs(long lastPromptedMs) {
        PrefsUtils.setStringPreference("appRatingLastPromptedMs", Long.toString(lastPromptedMs), context);
    }

    /**
     * This default is a literal true, not a resource.
     */
    public boolean mediaPlayerUIShowAdvancedControls() {
        return PrefsUtils.getBooleanPreference("mediaPlayerUIShowAdvancedControls", true, context);
    }

    public void mediaPLayerUIShowAdvancedControls(boolean showAdvancedControls) {
        PrefsUtils.setBooleanPreference("mediaPlayerUIShowAdvancedControls", showAdvancedControls, context);
    }

    /**
     * The key ends in Ms, but its value goes through secondsToMillis like the other second-based
     * keys. If rewind-after-pause is locked, the resource default is used.
     */
    public long rewindAfterPauseLengthMs() {
        if(!featureManager().canRewindAfterPause()) {
            return TimeUtils.secondsToMillis(context.getString(R.string.rewindAfterPauseLengthMsDefault));
        }
        return TimeUtils.secondsToMillis(PrefsUtils.getPreference("rewindAfterPauseLengthMs", R.string.rewindAfterPauseLengthMsDefault, context));
    }

    /**
     * Gated by the same canRewindAfterPause check as the length and mode, so all three settings
     * fall back together.
     */
    public long rewindAfterPauseMinPauseTimeMs() {
        if(!featureManager().canRewindAfterPause()) {
            return TimeUtils.secondsToMillis(context.getString(R.string.rewindAfterPauseMinPauseTimeMsDefault));
        }
        return TimeUtils.secondsToMillis(PrefsUtils.getPreference("rewindAfterPauseMinPauseTimeMs", R.string.rewindAfterPauseMinPauseTimeMsDefault, context));
    }

    public RewindAfterPauseMode rewindAfterPauseMode() {
        if(!featureManager().canRewindAfterPause()) {
            return RewindAfterPauseMode.findByPrefValue(context.getString(R.string.rewindAfterPauseModeDefault), context);
        }
        return RewindAfterPauseMode.findByPrefValue(PrefsUtils.getPreference("rewindAfterPauseMode", R.string.rewindAfterPauseModeDefault, context), context);
    }

    public PauseBetweenABRepeatMode pauseBetweenABRepeatMode() {
        return PauseBetweenABRepeatMode.findByPrefValue(PrefsUtils.getPreference("pauseBetweenABRepeatMode", R.string.pauseBetweenABRepeatModeDefault, context), context);
    }

    public void pauseBetweenABRepeatMode(PauseBetweenABRepeatMode pauseBetweenABRepeatMode) {
        // Stores the mode's resource string so that findByPrefValue in the getter can match it
        // back.
        PrefsUtils.setStringPreference("pauseBetweenABRepeatMode", context.getResources().getString(pauseBetweenABRepeatMode.prefResourceId()), context);
    }

    public long pauseBetweenABRepeatLengthMs() {
        return TimeUtils.secondsToMillis(PrefsUtils.getPreference("pauseBetweenABRepeatLengthMs", R.string.pauseBetweenABRepeatLengthMsDefault, context));
    }

    /**
     * Writes seconds under the Ms-named key, matching the secondsToMillis read in the getter. For
     * example, 1500 ms is written as seconds text and read back as milliseconds.
     */
    public void pauseBetweenABRepeatLengthMs(long lengthMs) {
        PrefsUtils.setStringPreference("pauseBetweenABRepeatLengthMs", Float.toString(TimeUtils.millisToSeconds(lengthMs)), context);
    }

    /**
     * The mode and the custom speed go to two separate keys in two writes, and the speed is stored
     * even when the mode does not use it.
     */
    public void alternateABSpeedDescription(AlternateABLoopSpeedDescription alternateABLoopSpeedDescription) {
        PrefsUtils.setStringPreference("alternateABSpeedMode", context.getResources().getString(alternateABLoopSpeedDescription.alternateABRepeatSpeedsMode().prefResourceId()), context);
        PrefsUtils.setStringPreference("alternateABSpeedCustomSpeed", Float.toString(alternateABLoopSpeedDescription.speed()), context);
    }

    public AlternateABLoopSpeedDescription alternateABSpeedDescription() {
        AlternateABRepeatSpeedsMode mode = AlternateABRepeatSpeedsMode.findByPrefValue(PrefsUtils.getPreference("alternateABSpeedMode", R.string.alternateABRepeatSpeedModeDefault,
                context), context);
        String speedString = PrefsUtils.getPreference("alternateABSpeedCustomSpeed", R.string.alternateABRepeatSpeedsCustomSpeedDefault, context);
        // A custom speed that cannot be parsed becomes 1.0.
        float speed = NumberUtils.toFloat(speedString, 1.0F);
        return new AlternateABLoopSpeedDescription(mode, speed);
    }

    public KeepScreenOnMode keepScreenOnMode() {
        return KeepScreenOnMode.findByPrefValue(PrefsUtils.getPreference("keepScreenOnMode", R.string.keepScreenOnModeDefault, context), context);
    }

    public AnnotationOnEditPlaybackMode annotationOnEditPlaybackMode() {
        return AnnotationOnEditPlaybackMode.findByPrefValue(PrefsUtils.getPreference("annotationOnEditPlaybackMode", R.string.annotationOnEditPlaybackModeDefault, context), context);
    }

    public boolean resumePlaybackPosition() {
        String pref = PrefsUtils.getPreference("resumePlaybackPosition", R.string.resumePlaybackPositionDefault, context);
        return pref.equals(context.getString(R.string.resumePlaybackPositionResume));
    }

    public String commandForNotificationBarControl(NotificationBarControl notificationBarControl) {

        // The default is the id of the description the command manager returns for the control's
        // default command id. This keeps the fallback in step with the command manager instead of
        // a resource string.
        CommandDescription defaultCommand = commandManager().commandDescriptionOrNothing(notificationBarControl.defaultCommandId());
        return PrefsUtils.getPreference(notificationBarControl.prefId(), defaultCommand.id(), context);
    }

    /**
     * One entry is added per control, in NotificationBarControl.orderedActions() order, so list
     * positions match that order. Each stored id is resolved through commandDescriptionOrNothing.
     */
    public List<CommandDescription> notificationBarControls() {
        List<CommandDescription> commandDescriptions = new ArrayList<>();
        for(NotificationBarControl notificationBarControl : NotificationBarControl.orderedActions()) {
            String commandId = commandForNotificationBarControl(notificationBarControl);
            commandDescriptions.add(commandManager().commandDescriptionOrNothing(commandId));
        }
        return commandDescriptions;
    }

    private MediaPlayerCommandManager commandManager() {
        return App.app(context).commandManager();
    }

    public boolean notificationBarControlModeEnabled() {
        // Without support for advanced notification controls this is false, whatever is stored.
        if(!featureManager().notificationBarAdvancedControlsAreSupported()) {
            return false;
        }
        String mode = PrefsUtils.getPreference("notificationBarControlsMode", R.string.notificationBarControlModeDefault, context);
        return mode.equals(context.getString(R.string.notificationBarControlsModeEnabled));
    }

    public DisplayTheme displayTheme() {
        if(!featureManager().canSwitchThemes()) {
            return DisplayTheme.findByPrefValue(context.getString(R.string.displayThemeDefault), context);
        }
        return  DisplayTheme.findByPrefValue(PrefsUtils.getPreference("displayTheme", R.string.displayThemeDefault, context), context);
    }

    public PlaylistRepeatMode playlistRepeatMode() {
        return PlaylistRepeatMode.findByPrefValue(PrefsUtils.getPreference("playlistRepeatMode", R.string.playlistRepeatModeDefault, context), context);
    }

    public ExternalMediaCommandNotificationMode externalMediaCommandNotificationMode() {
        return ExternalMediaCommandNotificationMode.findByPrefValue(PrefsUtils.getPreference("externalMediaCommandNotificationMode", R.string.externalMediaCommandNotificationModeDefault, context), context);
    }

    public List<String> externalMediaControlsMenuCommands() {
        List<String> commands = new ArrayList<>();
        // Menu slots are indexed from 0 up to EXTERNAL_CONTROLS_MENU_TOTAL_COMMANDS minus one.
        // Each slot has its own key and default command, so the list size always equals that
        // total.
        for(int i=0; i<ExternalMediaControlsMenuUtils.EXTERNAL_CONTROLS_MENU_TOTAL_COMMANDS; i++) {
            String key = ExternalMediaControlsMenuUtils.externalControlMenuPrefId(i);
            String defaultCommand = ExternalMediaControlsMenuUtils.defaultMenuCommand(i);
            commands.add(PrefsUtils.getPreference(key, defaultCommand, context));
        }
        return commands;
    }

    public Uri appDataExportFolderUri() {
        // An empty string is the default, and UriUtils.parseSafely decides what an empty or
        // malformed value becomes.
        String uriString = PrefsUtils.getPreference("appDataExportFolderUri", "", context);
        return UriUtils.parseSafely(uriString);
    }

    public void appDataExportFolderUri(String uriString) {
        PrefsUtils.setStringPreference("appDataExportFolderUri", uriString, context);
    }

    public OSDVisibility osdVisibility() {
        return OSDVisibility.findByPrefValue(PrefsUtils.getPreference("osdVisibility", R.string.osdVisibilityDefault, context), context);
    }

    public QuickSetABRepeatDetails quickSetABRepeatDetails() {
        // The length is read from a key in seconds. The setter writes it through
        // millisToSecondsPref, so both sides use the same unit.
        long abRepeatLengthMs = secondsToMsPref("quickSetABRepeatLengthSeconds", R.string.abRepeatQuickSetMsDefaultSeconds);
        QuickSetABRepeatDirection direction = QuickSetABRepeatDirection.findByPrefValue(PrefsUtils.getPreference("quickSetABRepeatDirection", R.string.quickSetABRepeatDefault, context), context);
        return new QuickSetABRepeatDetails(direction, abRepeatLengthMs);
    }

    public void quickSetABRepeatDetails(QuickSetABRepeatDetails quickSetABRepeatDetails) {
        // The direction is stored as its resource string and the length as seconds; these are two
        // separate writes.
        PrefsUtils.setStringPreference("quickSetABRepeatDirection", context.getResources().getString(quickSetABRepeatDetails.direction().prefResourceId()), context);
        millisToSecondsPref("quickSetABRepeatLengthSeconds", quickSetABRepeatDetails.abRepeatLengthMs());
    }

    /**
     * Registration happens on the default SharedPreferences, the same store that sharedPrefs()
     * returns. The listener is also held in preferenceChangeListeners until it is removed.
     */
    public void addPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener) {
        sharedPrefs().registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        preferenceChangeListeners.add(preferenceChangeListener);
    }

    /**
     * Unregistering and dropping the held reference happen together, so a removed listener is no
     * longer kept alive by this object.
     */
    public void removePreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener) {
        sharedPrefs().unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        preferenceChangeListeners.remove(preferenceChangeListener);
    }

    /**
     * Fetched on each call; only the listener methods use it directly.
     */
    private SharedPreferences sharedPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
