/*
 * Routes the app's analytics calls through one swappable AnalyticsStore and keeps caller sessions
 * and playback sessions apart. Each public track method builds an AnalyticsEvent and hands it to
 * sendEvent, which logs it and swallows store exceptions. Callers open and close sessions with
 * their own Context through startSession and endSession. While a playback session runs, those
 * calls are dropped and the store session runs on the application context, opened and closed by a
 * playback listener. A preference listener rebuilds the store when the analytics opt-in key
 * changes, ending open sessions on the old store first.
 */
package com.zalremex.mediaplayer.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.annotations.Annotation;
import com.zalremex.mediaplayer.appintro.OnboardingSlide;
import com.zalremex.mediaplayer.appintro.OnboardingType;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.command.CommandUsage;
import com.zalremex.mediaplayer.content.MediaContentChannel;
import com.zalremex.mediaplayer.export.AppDataExportImportEvent;
import com.zalremex.mediaplayer.externalcontrols.MenuType;
import com.zalremex.mediaplayer.favourites.Favourite;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaresolvers.MediaItemResolverManager;
import com.zalremex.mediaplayer.playback.BasePlaybackSessionListener;
import com.zalremex.mediaplayer.playback.PlaybackMode;
import com.zalremex.mediaplayer.playback.PlaybackSession;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.playback.progress.ProgressSettings;
import com.zalremex.mediaplayer.segments.AlternateABLoopSpeedDescription;
import com.zalremex.mediaplayer.segments.PauseBetweenABRepeatDetails;
import com.zalremex.mediaplayer.segments.PauseBetweenABRepeatMode;
import com.zalremex.mediaplayer.segments.QuickSetABRepeatDetails;
import com.zalremex.mediaplayer.subtitles.SubtitleDescription;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayDetails;
import com.zalremex.mediaplayer.ui.DisplayTheme;
import com.zalremex.mediaplayer.ui.MediaEntryOrigin;
import com.zalremex.mediaplayer.ui.MediaFilesSortOrder;
import com.zalremex.mediaplayer.zoom.VideoGesturesMode;
import com.zalremex.mediaplayer.zoom.ZoomMode;
import com.zalremex.smokyinklibrary.app.LogUtils;

import org.apache.commons.lang3.StringUtils;

public class AnalyticsManager {
    private final PrefsManager prefsManager;
    private final App appContext;
    /**
     * Replaced only through cleanupAndUpdateAnalyticsStore; it is set in the constructor before
     * either listener is registered.
     */
    private AnalyticsStore analyticsStore;
    /**
     * Set to the application context when a playback session starts, and cleared when it ends or
     * errors; while non-null, startSession and endSession only clear sessionContext.
     */
    private Context mediaSessionContext;
    /**
     * Context passed to the last startSession that went through, or null.
     */
    private Context sessionContext;
    /**
     * Guards trackAppStarted so the app-started event is sent at most once per manager instance.
     */
    private boolean appStartedAlreadyTracked = false;

    /**
     * Order matters: the store is created and initialised before the preference and playback
     * listeners are added, so any callback they fire already has a store to use.
     */
    public AnalyticsManager(PlaybackSessionManager playbackSessionManager, PrefsManager prefsManager, App context) {
       this.prefsManager = prefsManager;
       this.appContext = context;
       updateAnalyticsStoreBasedOnOptIn();
       prefsManager.addPreferenceChangeListener(new TrackAnalyticsForPrefsChanges());
       registerMediaSessionTrackingListener(playbackSessionManager);
    }

    /**
     * Called from the constructor and on each opt-in change; each call installs a newly created
     * store instance.
     */
    private void updateAnalyticsStoreBasedOnOptIn() {
        // A no-op store is used whatever the opt-in preference says
        cleanupAndUpdateAnalyticsStore(new NoOpAnalyticsStore());
    }

    /**
     * Ends open sessions on the outgoing store before replacing it, then initialises the new one.
     * On the constructor's first call both contexts are null, so nothing is ended and the
     * still-null store is not touched.
     */
    private void cleanupAndUpdateAnalyticsStore(AnalyticsStore store) {
        cleanupAnalyticsStore();
        LogUtils.debug("Swapping analytics store to " + store);
        this.analyticsStore = store;
        this.analyticsStore.initialise();
    }

    /**
     * Failures while ending sessions are only logged, so the swap that follows still happens.
     */
    private void cleanupAnalyticsStore() {
        try {
            endAllSessions();
        } catch (Exception e) {
            logErrorWarning("Error cleaning up the analytics store", e);
        }
    }

    /**
     * Ends the media and caller sessions on the current store but leaves both fields set; the
     * callers decide whether to clear them.
     */
    private void endAllSessions() {
        if(mediaSessionContext != null) {
            endSessionSafely(mediaSessionContext);
        }

        if(sessionContext != null) {
            endSessionSafely(sessionContext);
        }
    }

    private void registerMediaSessionTrackingListener(PlaybackSessionManager manager) {
        manager.addPlaybackSessionListener(new AnalyticsMediaSessionListener());
    }

    /**
     * Called by the playback listener. Open sessions are ended first so a caller session is not
     * left running alongside, and then a new session starts on the application context.
     */
    private void startMediaSession() {
        LogUtils.debug("Starting the analytics media session");
        //End any other session without disabling any media session
        endAllSessions();
        startSessionWithParameters(appContext);
        mediaSessionContext = appContext;
    }

    /**
     * Returns early when no media session is open, for example after an error already cleared the
     * marker; otherwise it ends the store session and clears the marker.
     */
    private void endMediaSession() {
        if(mediaSessionContext == null) {
            LogUtils.debug("End called but no media session in progress");
            return;
        }

        LogUtils.debug("Ending the analytics media session for context " + mediaSessionContext);
        endSessionSafely(mediaSessionContext);
        disableMediaSessionProgress();
    }

    /**
     * Clears the marker only and does not contact the store, so any store session must already
     * have been ended.
     */
    private void disableMediaSessionProgress() {
        LogUtils.debug("Disabling the media session");
        mediaSessionContext = null;
    }

    /**
     * Store exceptions are caught and logged, so ending a session does not throw into callers such
     * as playback callbacks.
     */
    private void endSessionSafely(Context sessionContext) {
        if(sessionContext == null) {
            return;
        }

        try {
            analyticsStore.endSession(sessionContext);
        } catch (Exception e) {
            logErrorWarning(e);
        }
    }

    /**
     * Default prefix for failed start, end and send calls to the store.
     */
    private void logErrorWarning(final Exception e) {
        logErrorWarning("Error sending analytics request: ", e);
    }

    /**
     * Logs only the exception message, joined to the prefix with a colon, at warning level; no
     * stack trace is kept.
     */
    private void logErrorWarning(String s, Exception e) {
        LogUtils.warn(s + ": " + e.getMessage());
    }

    /**
     * While a media session is open, the request is dropped and any recorded caller context is
     * cleared, which leaves the application-context session as the only one. Otherwise the store
     * session starts and fromContext is remembered.
     */
    public void startSession(Context fromContext) {
        if(mediaSessionContext != null) {
            LogUtils.debug("Not starting the session because there's a media session in progress");
            clearCurrentSessionContext();
            return;
        }

        LogUtils.debug("Starting the analytics session for context " + fromContext);
        startSessionWithParameters(fromContext);
        sessionContext = fromContext;
    }

    /**
     * Mirrors startSession: with a media session open, only sessionContext is cleared. Otherwise
     * the store session for fromContext is ended, whether or not it matches the recorded context,
     * and the record is cleared.
     */
    public void endSession(Context fromContext) {
        if(mediaSessionContext != null) {
            LogUtils.debug("Not ending the session because there's a media session in progress");
            clearCurrentSessionContext();
            return;
        }

        LogUtils.debug("Ending the analytics session for context " + fromContext);
        endSessionSafely(fromContext);
        clearCurrentSessionContext();
    }

    private void clearCurrentSessionContext() {
        sessionContext = null;
    }

    /**
     * Only the first call on this manager sends an event; later calls return at once.
     */
    public void trackAppStarted(int versionCode, int previousVersionCode, boolean firstLaunch, DisplayTheme theme, boolean premiumUser, boolean appThemesPremiumFeatureEnabled) {
        if(appStartedAlreadyTracked) {
            return;
        }

        appStartedAlreadyTracked = true;
        sendEvent(new AppStartedEvent(versionCode, previousVersionCode, firstLaunch, theme, premiumUser, appThemesPremiumFeatureEnabled));
    }

    public void trackNavigation(String screenName) {
        sendEvent(new ScreenNavigationEvent(screenName));
    }

    public void trackMediaOpened(MediaItem mediaItem, MediaEntryOrigin entryOrigin, boolean fullscreen) {
        // As with the other media events, the resolver manager is fetched from the app at call
        // time and passed to the event along with the item.
        sendEvent(new OpenMediaRequestedEvent(mediaItem, mediaItemResolverManager(), entryOrigin, fullscreen));
    }

    public void trackMediaSessionStarted(MediaItem mediaItem, ProgressSettings progressSettings) {
        sendEvent(new MediaSessionStartedEvent(mediaItem, progressSettings, mediaItemResolverManager()));
    }

    public void trackMediaSessionEnded(MediaItem mediaItem, ProgressSettings progressSettings, float zoomLevel, ZoomMode zoomMode, boolean playbackResumed, CommandSource source ) {
        sendEvent(new MediaSessionEndedEvent(mediaItem, progressSettings, zoomLevel, zoomMode, playbackResumed, mediaItemResolverManager(), source));
    }

    /**
     * Private because it is sent only from the playback listener's error callback.
     */
    private void trackMediaSessionError(MediaItem mediaItem) {
        sendEvent(new MediaSessionErrorEvent(mediaItem, mediaItemResolverManager()));
    }

    public void trackAdvancedControlUsed(CommandUsage commandUsage) {
        // Uses the media item of whichever playback session is current when the command is
        // reported, so a current session is expected to exist at that point.
        MediaItem mediaItem = appContext.playbackSessionManager().currentSession().mediaItem();
        sendEvent(new AdvancedControlUsedEvent(commandUsage, mediaItem));
    }

    public void trackSettingChanged(String settingKey, String settingValue) {
        sendEvent(new SettingChangedEvent(settingKey, settingValue));
    }

    public void trackProUpgradeUserConfirmationRequested(String source) {
        sendEvent(new ProUpgradeUserConfirmationRequestedEvent(source));
    }

    public void trackProUpgradeMessageDisplayed(String source) {
        sendEvent(new ProUpgradeMessageDisplayed(source));
    }

    public void trackProUpgradePurchaseRequested(String source) {
        sendEvent(new ProUpgradePurchaseRequestedEvent(source));
    }

    public void trackProUpgradePurchased() {
        sendEvent(new ProUpgradePurchasedEvent());
    }

    public void trackProUpgradePurchaseError(int errorCode) {
        sendEvent(new ProUpgradePurchaseErrorEvent(errorCode));
    }

    public void trackProUpgradeCancelled() {
        sendEvent(new ProUpgradeCancelledEvent());
    }

    public void trackDiscoveryChannelSelected(MediaContentChannel channel) {
        sendEvent(new DiscoveryChannelSelectedEvent(channel));
    }

    public void trackDiscoveryMediaContentOpened(MediaContentChannel channel) {
        sendEvent(new DiscoveryMediaContentOpenedEvent(channel));
    }

    public void trackDiscoveryMediaContentMoreRequested(MediaContentChannel channel) {
        sendEvent(new DiscoveryMediaContentMoreRequestedEvent(channel));
    }

    public void trackMediaFilesSorted(MediaFilesSortOrder sortOrder) {
        sendEvent(new MediaFilesSortedEvent(sortOrder));
    }

    /**
     * Indirection the preference listener uses to rebuild the store.
     */
    private void updateAnalyticsOptIn() {
        updateAnalyticsStoreBasedOnOptIn();
    }

    /**
     * The premium flag is read from the feature manager each time a session starts, so it reflects
     * pro status at that moment; store failures are logged, not thrown.
     */
    private void startSessionWithParameters(Context context) {
        try {
            boolean premiumFeaturesEnabled = appContext.featureManager().isProEnabled();
            analyticsStore.startSession(context, new AnalyticsSessionParameters(premiumFeaturesEnabled));
        } catch (Exception e) {
            logErrorWarning(e);
        }
    }

    /**
     * Every track method funnels through here. The event's name and parameters are logged at debug
     * level and then forwarded, and any store exception is logged rather than passed back to the
     * caller.
     */
    private void sendEvent(AnalyticsEvent event) {
        try {
            LogUtils.debug(String.format("Request to track analytics event: eventName = %s; parameters = %s", event.eventName(), event.parameters()));
            analyticsStore.sendEvent(event);
        } catch (Exception e) {
            logErrorWarning(e);
        }
    }

    public void trackOnboardingSlideChanged(OnboardingSlide slide, OnboardingType onboardingType) {
        sendEvent(new OnboardingSlideChanged(slide, onboardingType));
    }

    public void trackOnboardingSkipped(OnboardingSlide slide, OnboardingType onboardingType) {
        sendEvent(new OnboardingSkipped(slide, onboardingType));
    }

    public void trackOnboardingDone(OnboardingSlide slide, OnboardingType onboardingType) {
        sendEvent(new OnboardingDone(slide, onboardingType));
    }

    public void trackJumpToTimeInMedia(MediaItem mediaItem) {
        sendEvent(new JumpToTimeInMedia(mediaItem));
    }

    public void trackFullscreenToggled(boolean fullscreen, boolean doubleTapGesture) {
        sendEvent(new FullscreenToggled(fullscreen, doubleTapGesture));
    }

    public void trackSpeedChangedFromPresets(float previousSpeed, float newSpeed) {
        sendEvent(new SpeedChangedFromPresets(previousSpeed, newSpeed));
    }

    public void trackAdvancedPlaylistToNext(String advancePlaylistAction) {
        sendEvent(new AdvancedPlaylistEvent(advancePlaylistAction));
    }

    public void trackWhatsNewDisplayed(int versionCode) {
        sendEvent(new WhatsNewDisplayedEvent(versionCode));
    }

    public void trackProTrialMessageDisplayed(String messageSource, long daysSinceInstall) {
        sendEvent(new ProTrialMessageDisplayed(messageSource, daysSinceInstall));
    }

    public void trackProTrialProUpgradeRequested(String messageSource) {
        sendEvent(new ProTrialProUpgradeRequested(messageSource));
    }

    public void trackProTrialStarted(String messageSource) {
        sendEvent(new ProTrialStarted(messageSource));
    }

    public void trackAppRatingPromptedUser(String source) {
        sendEvent(new AppRatingPromptedUser(source));
    }

    public void trackAppRatingNeverAskAgain() {
        sendEvent(new AppRatingNeverAskAgain());
    }

    public void trackAppRatingRemindLater() {
        sendEvent(new AppRatingRemindMeLater());
    }

    public void trackPromptedConvertToInappPurchase(int versionCode) {
        sendEvent(new ConvertToInappPurchaseMessageDisplayed(versionCode));
    }

    public void trackPlaybackModeSwitched(PlaybackMode playbackMode) {
        sendEvent(new PlaybackModeSwitched(playbackMode));
    }

    public void trackAdvancedControlsVisibilityToggled(boolean controlsVisible) {
        sendEvent(new AdvancedControlsVisibilityToggled(controlsVisible));
    }

    public void trackProgressHistorySearched(int resultCount) {
        sendEvent(new ProgressHistorySearched(resultCount));
    }

    public void trackSubtitlesExternalLoaded(String fileNameExtension) {
        sendEvent(new SubtitlesExternalLoaded(fileNameExtension));
    }

    public void trackSubtitlesLoaded(SubtitleDescription subtitleDescription) {
        sendEvent(new SubtitlesLoaded(subtitleDescription));
    }

    public void trackSubtitlesDelayed(SubtitlesDelayDetails subtitlesDelayDetails) {
        sendEvent(new SubtitlesDelayed(subtitlesDelayDetails));
    }

    public void trackRewindAfterPause(long rewindAfterPauseWaitLengthMs, long rewindAfterPauseMs) {
        sendEvent(new RewindAfterPause(rewindAfterPauseWaitLengthMs, rewindAfterPauseMs));
    }

    public void trackABRepeatEnabled(boolean countdownEnabled, PauseBetweenABRepeatMode pauseBetweenABRepeatMode, long pauseLengthMs, AlternateABLoopSpeedDescription speedDescription) {
        // Arguments pass straight to ABRepeatEnabled, where countdownEnabled becomes the
        // PauseBetweenABIsEnabled parameter.
        sendEvent(new ABRepeatEnabled(countdownEnabled, pauseBetweenABRepeatMode, pauseLengthMs, speedDescription));
    }

    public void trackRemovedAnnotation(Annotation annotation, CommandSource commandSource) {
        sendEvent(new RemovedAnnotation(annotation, commandSource));
    }

    public void trackPauseBetweenABRepeatChanged(PauseBetweenABRepeatDetails pauseBetweenABRepeatDetails) {
        sendEvent(new PauseBetweenABRepeatChanged(pauseBetweenABRepeatDetails));
    }

    public void trackAlternateABLoopSpeedChanged(AlternateABLoopSpeedDescription speedDescription) {
        sendEvent(new AlternateABLoopSpeedChanged(speedDescription));
    }

    public void trackVideoGesturesModeSwitched(VideoGesturesMode videoGesturesMode) {
        sendEvent(new VideoGesturesModeSwitched(videoGesturesMode));
    }

    public void trackZoomAutoZoomed(float zoomLevel) {
        sendEvent(new ZoomAutoZoomed(zoomLevel));
    }

    public void trackZoomGestureCompleted(float zoomLevel) {
        sendEvent(new ZoomZoomGestureCompleted(zoomLevel));
    }

    public void trackHelpRequested(String helpDestination) {
        sendEvent(new HelpRequested(helpDestination));
    }

    public void trackSaveABRepeatAsClip() {
        sendEvent(new SaveABRepeatAsClip());
    }

    public void trackMarkABRepeatAtClip(boolean mark) {
        sendEvent(new MarkABRepeatAtClip(mark));
    }

    public void trackAppDataExported(AppDataExportImportEvent event) {
        sendEvent(new AppDataExported(event));
    }

    public void trackAppDataImported(AppDataExportImportEvent appDataExportImportEvent) {
        sendEvent(new AppDataImported(appDataExportImportEvent));
    }

    public void trackAppDataExportRequested(boolean allAnnotationsAffected, String requestSource) {
        sendEvent(new AppDataExportRequested(allAnnotationsAffected, requestSource));
    }

    public void trackAppDataImportRequested(boolean allAnnotationsAffected, String requestSource) {
        sendEvent(new AppDataImportRequested(allAnnotationsAffected, requestSource));
    }

    public void trackFavouriteAdded(Favourite favourite) {
        sendEvent(new FavouriteAdded(favourite));
    }

    public void trackFavouriteRemoved(Favourite favourite) {
        sendEvent(new FavouriteRemoved(favourite));
    }

    public void trackFavouriteAccessed(Favourite favourite) {
        sendEvent(new FavouriteAccessed(favourite));
    }

    public void trackExternalMediaControlMenuExecuted(MenuType menuType) {
        sendEvent(new ExternalMediaControlMenuExecuted(menuType));
    }

    public void trackInteractiveSubtitlesFileLoaded(String originAnalyticsDescription, String extension) {
        sendEvent(new InteractiveSubtitlesFileLoaded(originAnalyticsDescription, extension));
    }

    public void trackInteractiveSubtitlesNavigated(String navigationDirection) {
        sendEvent(new InteractiveSubtitlesNavigated(navigationDirection));
    }

    public void trackInteractiveSubtitlesSearched(boolean searchHadResults) {
        sendEvent(new InteractiveSubtitlesSearch(searchHadResults));
    }

    public void trackInteractiveSubtitlesSearchCleared() {
        sendEvent(new InteractiveSubtitlesSearchCleared());
    }

    public void trackABRepeatQuickSet(QuickSetABRepeatDetails details) {
        sendEvent(new ABRepeatQuickSet(details));
    }

    /**
     * Fetched from the app on each call rather than cached, so events use whichever resolver
     * manager the app holds at that moment.
     */
    private MediaItemResolverManager mediaItemResolverManager() {
        return appContext.mediaItemResolverManager();
    }

    /**
     * Ties the playback session lifecycle to the store session on the application context.
     */
    private final class AnalyticsMediaSessionListener extends BasePlaybackSessionListener {
        @Override
        public void onSessionStarted(PlaybackSession session) {
            startMediaSession();
        }

        @Override
        public void onSessionEnded(PlaybackSession session) {
            endMediaSession();
        }

        @Override
        public void onSessionError(PlaybackSession session, Exception e) {
            // The error event is sent, then the marker is cleared without calling the store's
            // endSession, so a later onSessionEnded finds no media session to end.
            trackMediaSessionError(session.mediaItem());
            disableMediaSessionProgress();
        }
    }

    /**
     * Receives every preference change but acts only on the analyticsOptIn key.
     */
    private final class TrackAnalyticsForPrefsChanges implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Exceptions from rebuilding the store are logged here rather than thrown back into
            // the preference change dispatch.
            try {
                handleAnalyticsOptInChange(key);
            } catch (Exception e) {
                logErrorWarning("Error handling preference change for " + key, e);
            }
        }

        private void handleAnalyticsOptInChange(String key) {
            if(StringUtils.equals(key, "analyticsOptIn")) {
                // The logged value is read from PrefsManager for debugging only; the rebuild below
                // ends the old store's sessions and then installs and initialises a new store.
                LogUtils.debug("Analytics opt in preference changed to " + prefsManager.analyticsIsEnabled());
                updateAnalyticsOptIn();
            }
        }
    }
}
