/*
 * Builds the app's settings screen from an XML preference resource and wires it up. It fills list
 * preferences with playback speeds and command choices, and attaches change listeners that
 * validate input, show notices, block paid features and record changes. onCreate runs a fixed
 * sequence: the static speed lists and one sorted command list feed the list preferences, then
 * wrapper listeners are layered onto preferences. Each wrapper extends PreferenceChangeForwarder,
 * which first asks the listener it replaced and only runs its own check if that one accepted.
 * onResume and onPause add and remove the shared-preference listeners that toggle the rewind
 * fields and prompt a restart after a theme change.
 */
package com.zalremex.mediaplayer.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.DisplayUtils;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.command.MediaPlayerCommandManager;
import com.zalremex.mediaplayer.externalcontrols.ExternalMediaCommandNotificationMode;
import com.zalremex.mediaplayer.externalcontrols.ExternalMediaControl;
import com.zalremex.mediaplayer.externalcontrols.ExternalMediaControlsMenuUtils;
import com.zalremex.mediaplayer.feedback.FeedbackUtils;
import com.zalremex.mediaplayer.gestures.GestureControl;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.playbackspeed.PlaybackSpeedUtils;
import com.zalremex.mediaplayer.playbackspeed.SpeedDescription;
import com.zalremex.mediaplayer.playbackspeed.SpeedPresetsUtils;
import com.zalremex.mediaplayer.rewindafterpause.RewindAfterPauseMode;
import com.zalremex.mediaplayer.service.NotificationBarControl;
import com.zalremex.mediaplayer.ui.AboutActivity;
import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.mediaplayer.ui.ViewUtils;
import com.zalremex.mediaplayer.zoom.ZoomMode;
import com.zalremex.mediaplayer.zoom.ZoomUtils;
import com.zalremex.smokyinklibrary.android.AndroidUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;
import com.zalremex.smokyinklibrary.preferences.ListPreferenceExtension;
import com.zalremex.smokyinklibrary.preferences.ProPreference;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class PreferencesFragment extends PreferenceFragment {

    /**
     * Shared title for both jump-length validation dialogs, so blank and out-of-range input are
     * reported under the same heading.
     */
    private static final String VALIDATION_ERROR_TITLE = "Invalid settings";
    /**
     * speedEntries and speedValues are parallel lists: index i in each describes the same speed,
     * as display title and stored string. They are static, so they are filled once per class load
     * and shared by the default-speed and preset preferences.
     */
    private static final List<String> speedEntries = new ArrayList<>();
    private static final List<String> speedValues = new ArrayList<>();
    /**
     * Formats the min and max jump lengths shown in the range error message.
     */
    private final DecimalFormat secondsFormatter = DisplayUtils.displaySecondsFormatter();
    /**
     * Listeners are held in fields so that the same instance registered in onResume is the one
     * unregistered in onPause.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener enablementOnChangePreferenceListener = new EnablementOnChangePreferenceListener();
    private ChangeDisplayThemePrefListener changeDisplayThemePrefListener = new ChangeDisplayThemePrefListener();

    /**
     * Float.toString gives values such as 1.5f -> "1.5". The init methods convert the current
     * speed the same way, so setValue matches one of these entry values.
     */
    private static void initPlaybackSpeedEntries() {
        for (SpeedDescription speedDescription : PlaybackSpeedUtils.speedDescriptions()) {
            speedEntries.add(speedDescription.title());
            speedValues.add(Float.toString(speedDescription.speed()));
        }
    }

    static {
        initPlaybackSpeedEntries();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because every later step looks preferences up by key in this loaded
        // hierarchy.
        addPreferencesFromResource(R.xml.preferences);
        initVideoZoomPref();
        registerJumpLengthValidationListeners();
        initSpeedPrefs();
        // Built once and shared by gesture, external-control, notification-bar and menu
        // preferences, so all command lists show the same entries in the same order.
        CommandDetails commandDetails = buildCommandDetails();
        initGestureControlPrefs(commandDetails);
        initExternalMediaControlPrefs(commandDetails);
        initNotificationBarControlPrefs(commandDetails);
        initExternalMediaCommandNotificationsModePref();
        initExternalControlsMenuPrefs(commandDetails);
        initFeedbackEntries();
        updateRewindAfterPauseEnablement();
        hideAnalyticsPref();
        // Wraps the listeners installed by earlier steps. For a locked preference that also has
        // validation, the inner validation runs before the pro check can prompt for an upgrade.
        guardProLockedPrefs();
        registerPrefsChangesAnalyticsListener();   // do this last
    }

    private void hideAnalyticsPref() {
        // Drops analyticsOptIn from the about screen, so that preference is never shown to the
        // user.
        PreferenceScreen aboutScreen = (PreferenceScreen) findPreference("aboutScreen");
        aboutScreen.removePreference(findPreference("analyticsOptIn"));
    }

    private void initExternalControlsMenuPrefs(CommandDetails commandDetails) {
        // One list preference is created per stored menu command, so the number of rows follows
        // the saved list. Titles are 1-based: index 0 becomes "Action 1".
        List<String> commandIds = prefsManager().externalMediaControlsMenuCommands();

        for (int i = 0; i < commandIds.size(); i++) {
            String prefId = ExternalMediaControlsMenuUtils.externalControlMenuPrefId(i);
            ListPreferenceExtension pref = createExternalControlMenuPref("Action " + (i + 1), prefId);
            initCommandListPref(commandIds.get(i), pref, commandDetails);
        }
    }

    /**
     * These preferences are built in code, not XML. The key must be set so the value chosen later
     * is stored under the menu's preference id.
     */
    private ListPreferenceExtension createExternalControlMenuPref(String menuItemTitle, String prefId) {
        PreferenceScreen externalControlsMenuScreen = (PreferenceScreen) findPreference("externalControlsMenuScreen");
        ListPreferenceExtension pref = new ListPreferenceExtension(externalControlsMenuScreen.getContext(),null);
        pref.setTitle(menuItemTitle);
        pref.setKey(prefId);
        externalControlsMenuScreen.addPreference(pref);
        return pref;
    }

    private void initNotificationBarControlPrefs(CommandDetails commandDetails) {
        // Every NotificationBarControl is passed on; controls whose prefId is blank are skipped
        // inside initCommandListPref.
        for (NotificationBarControl control : NotificationBarControl.values()) {
            initCommandListPref(prefsManager().commandForNotificationBarControl(control), control.prefId(), commandDetails);
        }

        findPreference("notificationBarControlsHeader").setSummary(notificationBarHeaderSummary());
    }

    private String notificationBarHeaderSummary() {
        // The header text depends on whether the feature manager reports advanced notification
        // controls as supported.
        if (app().featureManager().notificationBarAdvancedControlsAreSupported()) {
            return "Use advanced controls from the notification bar and lock screen. If not visible, expand the notification to see advanced controls.";
        } else {
            return "Advanced controls will not appear because they are only supported in Android 9+";
        }
    }

    private void initVideoZoomPref() {
        Preference videoZoomPref = findPreference("videoZoomMode");
        // Wraps any listener already on the preference, so the experimental notice appears only if
        // that listener accepts the new value.
        videoZoomPref.setOnPreferenceChangeListener(new VideoZoomExperimentalMessageChangeListener(videoZoomPref.getOnPreferenceChangeListener()));
    }

    private void initExternalMediaCommandNotificationsModePref() {
        Preference pref = findPreference("externalMediaCommandNotificationMode");
        // Same wrapping pattern as the zoom preference: the confirmation-sounds notice shows only
        // after any existing listener accepts.
        pref.setOnPreferenceChangeListener(new CommandNotificationModeChangeListener(pref.getOnPreferenceChangeListener()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both shared-preference listeners are active only while the fragment is resumed; onPause
        // removes them again.
        sharedPreferences().registerOnSharedPreferenceChangeListener(enablementOnChangePreferenceListener);
        listenForDisplayThemeChanges();
    }

    private SharedPreferences sharedPreferences() {
        // Looked up on each call rather than cached; register and unregister each fetch the store
        // this way.
        return PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        sharedPreferences().unregisterOnSharedPreferenceChangeListener(enablementOnChangePreferenceListener);
        stopListeningForDisplayThemeChanges();
    }

    private void listenForDisplayThemeChanges() {
        sharedPreferences().registerOnSharedPreferenceChangeListener(changeDisplayThemePrefListener);
    }

    private void stopListeningForDisplayThemeChanges() {
        sharedPreferences().unregisterOnSharedPreferenceChangeListener(changeDisplayThemePrefListener);
    }

    private void initSpeedPrefs() {
        initDefaultPlaybackSpeedPref();
        initSpeedPresetPrefs();
    }

    private void initSpeedPresetPrefs() {
        // Six preset keys, each getting the same speed list and its own stored value and title.
        initSpeedPresetPref("speedPresetExtraFast");
        initSpeedPresetPref("speedPresetVeryFast");
        initSpeedPresetPref("speedPresetFast");
        initSpeedPresetPref("speedPresetSlow");
        initSpeedPresetPref("speedPresetVerySlow");
        initSpeedPresetPref("speedPresetExtraSlow");
    }

    private void initSpeedPresetPref(String prefId) {
        ListPreference pref = (ListPreference)findPreference(prefId);
        pref.setEntries(speedEntries.toArray(new String[0]));
        pref.setEntryValues(speedValues.toArray(new String[0]));
        // The current preset speed is converted with Float.toString so it matches an entry value
        // in speedValues.
        pref.setValue(Float.toString(prefsManager().speedPresetSpeed(prefId)));
        // The title comes from the preset's name in SpeedPresetsUtils, replacing any title set
        // elsewhere for this key.
        pref.setTitle(SpeedPresetsUtils.speedPreset(prefId).name());
    }

    private void guardProLockedPrefs() {
        // Every found preference is wrapped, but ProPreferenceChangeListener only blocks those
        // that implement ProPreference.
        Set<Preference> prefs = findAllScreenPreferences();
        for (Preference pref : prefs) {
            pref.setOnPreferenceChangeListener(new ProPreferenceChangeListener(pref.getOnPreferenceChangeListener()));
        }
    }

    /**
     * ids and names are filled in the same sorted order. ListPreference pairs entries with entry
     * values by index, so index i of each must describe the same command.
     */
    private CommandDetails buildCommandDetails() {
        Set<CommandDescription> allCommandDescriptions = commandManager().allCommandDescriptions();
        List<CommandDescription> commandDescriptions = sort(allCommandDescriptions);
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // One context is created and reused for every title in the loop.
        final CommandContext context = CommandContext.create(getActivity());
        for (CommandDescription commandDescription : commandDescriptions) {
            ids.add(commandDescription.id());
            names.add(commandDescription.fullTitleInGroup(context));
        }
        return new CommandDetails(ids, names);
    }

    private MediaPlayerCommandManager commandManager() {
        return app().commandManager();
    }

    private void registerPrefsChangesAnalyticsListener() {
        // Because this runs after all other wrapping, the tracking wrapper is outermost. A change
        // is tracked only when every inner listener, including validation and the pro check,
        // accepted it.
        Set<Preference> prefs = findAllScreenPreferences();
        for (Preference pref : prefs) {
            pref.setOnPreferenceChangeListener(new AnalyticsTrackingPrefsChangeListener(pref.getOnPreferenceChangeListener()));
        }
    }

    private Set<Preference> findAllScreenPreferences() {
        // Candidate keys come from the values already stored in shared preferences. A preference
        // whose key has no stored value is not returned. Keys with no preference on this screen
        // give null and are skipped, and the Set removes duplicates.
        Map<String, ?> prefs = getPreferenceScreen().getSharedPreferences().getAll();
        Set<Preference> preferences = new HashSet<>();
        for(String key : prefs.keySet()) {
            Preference pref = findPreference(key);
            if (pref != null) {
                preferences.add(pref);
            }
        }
        return preferences;
    }

    private void initFeedbackEntries() {
        // Both click listeners return true, which tells the framework the click was handled.
        findPreference("sendFeedbackSettings").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                FeedbackUtils.sendFeedback(getActivity());
                return true;
            }
        });

        Preference aboutPref = findPreference("aboutSettings");
        aboutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                AndroidUtils.switchToActivity(getActivity(), AboutActivity.class);
                return true;
            }
        });
    }

    private void initDefaultPlaybackSpeedPref() {
        ListPreference pref = (ListPreference)findPreference("defaultPlaybackSpeed");
        pref.setEntries(speedEntries.toArray(new String[0]));
        pref.setEntryValues(speedValues.toArray(new String[0]));
        // Converted the same way as speedValues, so the stored default speed selects the matching
        // entry.
        pref.setValue(Float.toString(prefsManager().defaultPlaybackSpeed()));
    }

    private void initGestureControlPrefs(CommandDetails commandDetails) {
        // Every GestureControl gets a command list under its own preference id.
        GestureControl[] controls = GestureControl.values();
        for (GestureControl control : controls) {
            initGestureControlPref(control, commandDetails);
        }
    }

    private void initGestureControlPref(GestureControl control, CommandDetails commandDetails) {
        String prefId = control.prefId();
        initCommandListPref(prefsManager().commandForGestureControl(control), prefId, commandDetails);
    }

    private void initExternalMediaControlPrefs(CommandDetails commandDetails) {
        // Every ExternalMediaControl gets a command list under its own preference id.
        ExternalMediaControl[] controls = ExternalMediaControl.values();
        for (ExternalMediaControl control : controls) {
            initExternalMediaControlPref(control, commandDetails);
        }
    }

    private void initExternalMediaControlPref(ExternalMediaControl control, CommandDetails commandDetails) {
        String prefId = control.prefId();
        initCommandListPref(prefsManager().commandForExternalControl(control), prefId, commandDetails);
    }

    private void initCommandListPref(String commandId, String prefId, CommandDetails commandDetails) {
        // skip controls that have no preference id
        if (StringUtils.isBlank(prefId)) {
            return;
        }

        ListPreference pref = (ListPreference)findPreference(prefId);
        initCommandListPref(commandId, pref, commandDetails);
    }

    private void initCommandListPref(String commandId, ListPreference pref, CommandDetails commandDetails) {
        // Entries are the display names and entry values are the command ids, both taken from the
        // shared CommandDetails arrays.
        pref.setEntries(commandDetails.names());
        pref.setEntryValues(commandDetails.ids());

        // Only init pref with command if it is valid, otherwise set it to the default (do nothing).
        if (commandManager().commandDescription(commandId) != null) {
            pref.setValue(commandId);
        } else {
            pref.setValue("general.doNothing");
        }
    }

    private PrefsManager prefsManager() {
        return app().prefsManager();
    }

    private List<CommandDescription> sort(Set<CommandDescription> commandDescriptions) {
        // Titles depend on a CommandContext, so one is built here and shared by every comparison.
        final CommandContext commandContext = CommandContext.create(getActivity());
        List<CommandDescription> list = new ArrayList<>(commandDescriptions);
        Collections.sort(list, new Comparator<CommandDescription>() {
            @Override
            public int compare(CommandDescription lhs, CommandDescription rhs) {
                // The order is by group order ascending, then by full title ignoring case. For
                // example, group order 1 sorts before group order 2 whatever the titles; within
                // one group "Jump back" comes before "jump forward".
                int lhsOrdering = lhs.group().order();
                int rhsOrdering = rhs.group().order();

                if (lhsOrdering < rhsOrdering) {
                    return -1;
                } else if (lhsOrdering > rhsOrdering) {
                    return 1;
                }

                return lhs.fullTitleInGroup(commandContext).compareToIgnoreCase(rhs.fullTitleInGroup(commandContext));
            }
        });
        return list;
    }

    private void registerJumpLengthValidationListeners() {
        // All three jump-length keys share the same validation rules and messages.
        registerJumpLengthValidationListener("shortJumpLengthSeconds");
        registerJumpLengthValidationListener("mediumJumpLengthSeconds");
        registerJumpLengthValidationListener("longJumpLengthSeconds");
    }

    private void registerJumpLengthValidationListener(String prefKey) {
        Preference jumpPref = findPreference(prefKey);
        jumpPref.setOnPreferenceChangeListener(new JumpLengthChangeListener(jumpPref.getOnPreferenceChangeListener()));
    }

    private void updateRewindAfterPauseEnablement() {
        // The length and minimum-pause fields can only be edited when the mode is
        // FIXED_REWIND_AFTER_PAUSE_TIME. This runs once at creation and again on every
        // rewindAfterPauseMode change.
        boolean enabled = prefsManager().rewindAfterPauseMode() == RewindAfterPauseMode.FIXED_REWIND_AFTER_PAUSE_TIME;
        Preference rewindAfterPauseLength = findPreference("rewindAfterPauseLengthMs");
        Preference rewindAfterPauseMinPauseTime = findPreference("rewindAfterPauseMinPauseTimeMs");
        rewindAfterPauseLength.setEnabled(enabled);
        rewindAfterPauseMinPauseTime.setEnabled(enabled);
    }

    private App app() {
        return App.app(getActivity());
    }


    /**
     * Ignores all keys except displayTheme. For that key it shows a restart notice and passes
     * runAfterMessage a Runnable that switches to the theme now read from prefsManager.
     */
    private class ChangeDisplayThemePrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (!StringUtils.equals(key, "displayTheme")) {
                return;
            }
            updateDisplayTheme();
        }

        private void updateDisplayTheme() {
            com.zalremex.mediaplayer.AndroidUtils.runAfterMessage("Theme Updated - Restart Required",
                    String.format("You need to restart %s so that the theme can be applied correctly\n\nOtherwise, parts of the app may continue using the old theme", AppConstants.appShortName()),
                    new Runnable() {
                        @Override
                        public void run() {
                            com.zalremex.mediaplayer.AndroidUtils.switchDisplayTheme(prefsManager().displayTheme());
                        }
                    }, getActivity());
        }
    }

    /**
     * Keeps the rewind fields' enabled state in step with rewindAfterPauseMode while the screen is
     * resumed.
     */
    private class EnablementOnChangePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (StringUtils.equals(key, "rewindAfterPauseMode")) {
                updateRewindAfterPauseEnablement();
            }
        }
    }

    /**
     * Holds the command ids and names as arrays, converted once, so each command list preference
     * reuses the same arrays.
     */
    private class CommandDetails {

        private String[] ids;
        private String[] names;

        public CommandDetails(List<String> ids, List<String> names) {
            this.ids = ids.toArray(new String[0]);
            this.names = names.toArray(new String[0]);
        }

        public String[] ids() {
            return ids;
        }

        public String[] names() {
            return names;
        }
    }

    /**
     * Shows the experimental notice for any zoom mode other than DISABLED. It always returns true,
     * so it never blocks the change itself.
     */
    private class VideoZoomExperimentalMessageChangeListener extends PreferenceChangeForwarder {
        public VideoZoomExperimentalMessageChangeListener(Preference.OnPreferenceChangeListener subordinatePreferenceChangeListener) {
            super(subordinatePreferenceChangeListener);
        }

        @Override
        protected boolean handlePreferenceChange(Preference preference, Object newValue) {
            String prefVal = (String)newValue;
            ZoomMode zoomMode = ZoomMode.findByPrefValue(prefVal, getActivity());
            if (zoomMode != ZoomMode.DISABLED) {
                displayZoomExperimentalMessage();
            }
            return true;
        }

        private void displayZoomExperimentalMessage() {
            // Keys must match the placeholders in the videoZoomExperimentalMessage string. The
            // free and pro maximum zoom levels are 2.0 and 5.0.
            Map<String, String> substitutions = new HashMap<>();
            substitutions.put("maxZoomLevelFree", ZoomUtils.displayZoomLevel(2.0F));
            substitutions.put("maxZoomLevelPro", ZoomUtils.displayZoomLevel(5.0F));
            substitutions.put("freeAppShortName", AppConstants.freeAppShortName());
            MessageUtils.displayMessage("Video Zoom (Experimental)",
                    ViewUtils.variableSubstitutedString(getString(R.string.videoZoomExperimentalMessage), substitutions),
                    getActivity());
        }
    }

    /**
     * Shows the confirmation-sounds notice for any mode other than DISABLED and always accepts the
     * value.
     */
    private class CommandNotificationModeChangeListener extends PreferenceChangeForwarder {
        public CommandNotificationModeChangeListener(Preference.OnPreferenceChangeListener subordinatePreferenceChangeListener) {
            super(subordinatePreferenceChangeListener);
        }

        @Override
        protected boolean handlePreferenceChange(Preference preference, Object newValue) {
            String prefVal = (String)newValue;
            ExternalMediaCommandNotificationMode commandNotificationMode = ExternalMediaCommandNotificationMode.findByPrefValue(prefVal, getActivity());
            if (commandNotificationMode != ExternalMediaCommandNotificationMode.DISABLED) {
                displayNotificationMessage();
            }
            return true;
        }

        private void displayNotificationMessage() {
            MessageUtils.displayMessage("Confirmation Sounds",
                    getString(R.string.externalMediaCommandNotificationMessage),
                    getActivity());
        }
    }

    /**
     * Rejects the change by returning false when a ProPreference's feature is unavailable, so the
     * old value stays and the upgrade prompt is shown. Preferences of other types always pass.
     */
    private class ProPreferenceChangeListener extends PreferenceChangeForwarder {
        public ProPreferenceChangeListener(Preference.OnPreferenceChangeListener subordinatePreferenceChangeListener) {
            super(subordinatePreferenceChangeListener);
        }

        @Override
        protected boolean handlePreferenceChange(Preference preference, Object newValue) {
            if (preference instanceof ProPreference) {
                ProPreference proPreference = (ProPreference)preference;
                if (!proPreference.featureIsAvailable()) {
                    proPreference.displayUpgradeToPro();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Records each accepted change through the analytics manager, keyed by the preference key.
     */
    private class AnalyticsTrackingPrefsChangeListener extends PreferenceChangeForwarder {

        public AnalyticsTrackingPrefsChangeListener(Preference.OnPreferenceChangeListener subordinatePreferenceChangeListener) {
            super(subordinatePreferenceChangeListener);
        }

        @Override
        protected boolean handlePreferenceChange(Preference preference, Object newValue) {
            trackSettingChange(preference, newValue);
            return true;
        }

        private void trackSettingChange(Preference preference, Object value) {
            // A null value is replaced with an empty string, so toString below cannot fail on a
            // cleared preference.
            if (value == null) {
                value = StringUtils.EMPTY;
            }
            LogUtils.debug("Tracking change for preference " + preference.getKey() + " with value " + value.toString());
            app().analyticsManager().trackSettingChanged(preference.getKey(), value.toString());
        }
    }

    /**
     * Rejects blank, unparseable and out-of-range jump lengths, showing a validation error and
     * returning false so the stored value is kept.
     */
    private final class JumpLengthChangeListener extends PreferenceChangeForwarder {
        public JumpLengthChangeListener(Preference.OnPreferenceChangeListener subordinatePreferenceChangeListener) {
            super(subordinatePreferenceChangeListener);
        }

        @Override
        protected boolean handlePreferenceChange(Preference preference, Object newValue) {
            String prefVal = (String)newValue;

            if (StringUtils.isBlank(prefVal)) {
                MessageUtils.displayValidationError(VALIDATION_ERROR_TITLE, "The jump length is required", getActivity());
                return false;
            }

            // Float.MIN_VALUE acts as the marker for text that does not parse. For example, "abc"
            // yields that marker and is rejected, while "12.5" passes if it lies between
            // MIN_JUMP_LENGTH_SECONDS and MAX_JUMP_LENGTH_SECONDS.
            float jumpLength = NumberUtils.toFloat(prefVal, Float.MIN_VALUE);

            if (jumpLength == Float.MIN_VALUE
                    || jumpLength < MediaConstants.MIN_JUMP_LENGTH_SECONDS
                    || jumpLength > MediaConstants.MAX_JUMP_LENGTH_SECONDS) {
                MessageUtils.displayValidationError(VALIDATION_ERROR_TITLE, "The jump length must be a valid number between "
                                + secondsFormatter.format(MediaConstants.MIN_JUMP_LENGTH_SECONDS)
                                + " and "
                                + secondsFormatter.format(MediaConstants.MAX_JUMP_LENGTH_SECONDS)
                                + " seconds",
                        getActivity());
                return false;
            }

            return true;
        }
    }

    /**
     * Base for the chained listeners. Each wrapper holds the listener it replaced and consults it
     * before its own handlePreferenceChange.
     */
    private abstract class PreferenceChangeForwarder implements Preference.OnPreferenceChangeListener {

        private Preference.OnPreferenceChangeListener subordinatePreferenceChangeListener;

        public PreferenceChangeForwarder(Preference.OnPreferenceChangeListener subordinatePreferenceChangeListener) {
            this.subordinatePreferenceChangeListener = subordinatePreferenceChangeListener;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // With no earlier listener, the change counts as accepted by it.
            boolean forwardedResponse = true;
            if (subordinatePreferenceChangeListener != null) {
                forwardedResponse = subordinatePreferenceChangeListener.onPreferenceChange(preference, newValue);
            }

            // If the inner listener rejects, this wrapper's own handler is skipped. A value
            // rejected by validation therefore triggers no upgrade prompt, notice or tracking.
            if (!forwardedResponse) {
                return forwardedResponse;
            }

            return handlePreferenceChange(preference, newValue);
        }

        protected abstract boolean handlePreferenceChange(Preference preference, Object newValue);
    }

}
