/*
 * Base screen for media playback. On each resume it reads the media item from the launching intent
 * and checks that the item is still the playlist's current item. It then starts or joins a
 * playback session through the app's session manager and registers listeners on that session's A-B
 * repeat, clip and playback-mode managers. On each pause it removes those listeners and may stop
 * the playlist. Subclasses supply the player factory, the session start and end hooks, and the
 * screen-on and foreground-only policies. Dialog results arrive through dialogDismissed, routed by
 * tag, and activity results arrive through onActivityResult, routed by request code.
 */
package com.zalremex.mediaplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.zalremex.mediaplayer.clips.BaseClipListener;
import com.zalremex.mediaplayer.clips.ClipListener;
import com.zalremex.mediaplayer.clips.ClipManager;
import com.zalremex.mediaplayer.clips.ClipPlaybackEvent;
import com.zalremex.mediaplayer.clips.ClipsPlaybackModeDialog;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.documents.DocumentExtension;
import com.zalremex.mediaplayer.export.AppDataExportUtils;
import com.zalremex.mediaplayer.export.AppDataExporter;
import com.zalremex.mediaplayer.jump.JumpUtils;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerFactoryProvider;
import com.zalremex.mediaplayer.mediaplayer.MediaTimeDialog;
import com.zalremex.mediaplayer.playback.BackgroundPlaybackMode;
import com.zalremex.mediaplayer.playback.BasePlaybackModeListener;
import com.zalremex.mediaplayer.playback.BasePlaybackSessionListener;
import com.zalremex.mediaplayer.playback.NullPlaybackSession;
import com.zalremex.mediaplayer.playback.PlaybackMode;
import com.zalremex.mediaplayer.playback.PlaybackModeEvent;
import com.zalremex.mediaplayer.playback.PlaybackModeListener;
import com.zalremex.mediaplayer.playback.PlaybackModeManager;
import com.zalremex.mediaplayer.playback.PlaybackModeNotAppliedEvent;
import com.zalremex.mediaplayer.playback.PlaybackModeSource;
import com.zalremex.mediaplayer.playback.PlaybackSession;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.playback.UserEngagementUtils;
import com.zalremex.mediaplayer.playlist.PlaylistManager;
import com.zalremex.mediaplayer.pro.licence.UpgradeToProUtils;
import com.zalremex.mediaplayer.segments.ABRepeatManager;
import com.zalremex.mediaplayer.segments.ABRepeatUtils;
import com.zalremex.mediaplayer.segments.AlternateABLoopSpeedDescription;
import com.zalremex.mediaplayer.segments.BaseABRepeatListener;
import com.zalremex.mediaplayer.segments.PauseBetweenABRepeatDetails;
import com.zalremex.mediaplayer.segments.QuickSetABRepeatDetails;
import com.zalremex.mediaplayer.segments.SegmentRepeatEvent;
import com.zalremex.mediaplayer.subtitles.LoadSubtitlesOperation;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayDetails;
import com.zalremex.mediaplayer.subtitles.SubtitlesUtils;
import com.zalremex.mediaplayer.subtitles.interactive.InteractiveSubtitlesManager;
import com.zalremex.mediaplayer.subtitles.interactive.LoadExternalInteractiveSubtitlesCommand;
import com.zalremex.mediaplayer.ui.DialogAction;
import com.zalremex.mediaplayer.ui.DialogEvent;
import com.zalremex.mediaplayer.ui.DialogEventListener;
import com.zalremex.mediaplayer.ui.EditMediaTimeListener;
import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.smokyinklibrary.app.ErrorUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;
import com.zalremex.smokyinklibrary.app.UriUtils;

import java.io.FileNotFoundException;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

public abstract class BaseMediaPlayerActivity extends BaseAppActivity
        implements DialogEventListener, EditMediaTimeListener {
    /**
     * Intent extra keys. AUTO_PLAY defaults to true when absent and is reset to false once a
     * session has started, so later resumes of the same intent don't auto-play again.
     */
    public static final String AUTO_PLAY_EXTRA = AppConstants.qualify("autoPlay");
    public static final String MEDIA_ITEM_EXTRA = AppConstants.qualify("mediaLocation");
    public static final String INITIAL_MEDIA_POSITION_MS_EXTRA = AppConstants.qualify("mediaStartingPositionMs");

    /**
     * Reloaded from the intent on every resume. If the extra is missing or unreadable, it is
     * replaced by the null media item.
     */
    private MediaItem mediaItem;
    /**
     * Each listener is created once and kept in a field, so the same instance that was added in
     * initialiseActivitySession can be removed in releaseSession.
     */
    private final ActivityPlaybackSessionListener playbackSessionListener = new ActivityPlaybackSessionListener();
    private final MediaInteractionABRepeatListener mediaInteractionSegmentRepeatListener = new MediaInteractionABRepeatListener();
    private final ClipListener maxClipsReachedClipListener = new MaxClipsReachedClipListener();
    private final ClipListener abRepeatAtClipListenerListener = new ABRepeatAtClipListener();
    private final PlaybackModeListener mediaInteractionPlaybackModeListener = new MediaInteractionPlaybackModeListener();

    /**
     * Starts as the null session, so isSessionOfInterest and the logging in onSessionAboutToEnd
     * can call it without null checks. It is replaced in trackActivitySession and
     * onSessionCreated, and reset in onSessionEnded.
     */
    private PlaybackSession activitySession = NullPlaybackSession.nullSession();
    /**
     * True only after onSessionStarted or onJoinedSession has run the subclass start hook. It is
     * cleared on every resume and gates the subclass end hook in onPause, so the end hook only
     * follows a start.
     */
    private boolean activitySessionIsStarted = false;
    private ClipListener mediaInteractionClipListener = new MediaInteractionClipListener();
    /**
     * Set just before startActivityForResult and cleared on the result or on resume. While it is
     * true, onPause won't stop a foreground-only playlist, because the pause was caused by this
     * screen's own launch.
     */
    private boolean waitingForAnotherActivity = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Decided once per creation. The window flag then stays on the window until the activity
        // is destroyed.
        keepScreenOnIfEnabled();
    }

    private void keepScreenOnIfEnabled() {
        if (!shouldKeepScreenOn()) {
            LogUtils.debug("BaseMediaPlayerActivity.keepScreenOnIfEnabled, not keeping the screen on");
            return;
        }

        LogUtils.debug("BaseMediaPlayerActivity.keepScreenOnIfEnabled, keeping the screen on");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void disableAutoPlay() {
        // Written back into the current intent, so a later onResume with the same intent starts
        // without auto-play. onNewIntent replaces the intent, and a new launch brings its own
        // value.
        getIntent().putExtra(AUTO_PLAY_EXTRA, false);
    }

    @Override
    protected void onResume() {
        LogUtils.debug("In onResume");
        super.onResume();

        // Cleared before the session is started so that only the start callbacks of this resume
        // can set it again.
        activitySessionIsStarted = false;
        signalNotWaitingForAnotherActivityOnResume();

        // On failure, extractAndInitMediaItem has already shown the error, finished the activity
        // and stopped the playlist. Returning here skips the foreground flag and the session
        // start.
        try {
            extractAndInitMediaItem();
        } catch (final Exception e) {
            return;
        }

        // The manager is told the screen is in the foreground before the session is started.
        // onPause sets it back to true.
        playbackSessionManager().isInBackground(false);
        initialiseActivitySession();
    }

    private void signalNotWaitingForAnotherActivityOnResume() {
        waitingForAnotherActivity(false);
    }

    /**
     * Loads the intent's media item into the field. A null item is turned into an exception so
     * both cases take one path: show the error, finish, swap in the null media item, stop the
     * playlist, then rethrow so onResume aborts.
     */
    private void extractAndInitMediaItem() throws Exception {
        try {
            this.mediaItem = mediaItem();
            if (mediaItem == null) {
                throw new RuntimeException("The media item wasn't passed to the media player.");
            }
        } catch (final Exception e) {
            displayError(e);
            finish();

            // The null media item keeps later calls on the field, such as those in
            // onOptionsItemSelected or onActivityResult, from hitting a null reference while the
            // activity finishes.
            this.mediaItem = MediaItem.nullMediaItem();

            playlistManager().stopOnError();
            throw e;
        }
    }

    protected InteractiveSubtitlesManager interactiveSubtitlesManager() {
        return currentSession().interactiveSubtitlesManager();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.media_player_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.actionMediaPlayerExportBookmarks) {
            // The request code passed here is the one onActivityResult checks to route the result
            // to handleAppDataExportDocumentTreeResult.
            AppDataExportUtils.startAppDataExportFlow(mediaItem.canonicalUri(), AppDataExportUtils.EXPORT_SINGLE_FROM_MEDIA_PLAYER_REQ_CODE,
                    appDataExporter(), prefsManager(), getContentResolver(), this);

            return true;
        } else if (itemId == R.id.actionMediaPlayerImportBookmarks) {
            AppDataExportUtils.startAppDataImportFlow(this, AppDataExportUtils.IMPORT_SINGLE_FROM_MEDIA_PLAYER_REQ_CODE);

            return true;
        } else if (itemId == R.id.actionMediaPlayerProperties) {
            displayMediaProperties();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void displayMediaProperties() {
        // Reads the item again from the intent rather than from the field. The title and path are
        // formatted into a single message with bold headings.
        final String path = UriUtils.pathOrUri(mediaItem().sourceUri());
        MessageUtils.displayMessage("Media Properties", String.format("<b>Title</b><br>%s<p><b>Path/URL</b><br>%s<p>",
                mediaItem().title(), path), this);
    }

    private AppDataExporter appDataExporter() {
        return app().appDataExporter();
    }

    private MediaItem mediaItem() {
        // Returns null when the extra is absent; extractAndInitMediaItem treats null as an error.
        return (MediaItem) getIntent().getSerializableExtra(MEDIA_ITEM_EXTRA);
    }

    private void initialiseActivitySession() {
        LogUtils.debug("In initialiseActivitySession");
        // If the playlist has moved on to another item while this screen was away, the screen
        // closes instead of starting a session for stale media.
        if (!activityIsAssociatedWithMedia()) {
            LogUtils.debug("Finishing the activity and not initialising the session because the activity isn't associated with the current playlist");
            finish();
            return;
        }

        LogUtils.debug("In initialiseActivitySession, initialising session");

        // The activity records the session and registers its session listener before startSession
        // is called, so creation and start callbacks fired by the manager can reach it. The
        // subclass is prepared before playback begins.
        trackActivitySession();
        prepareActivityForSession();

        playbackSessionManager().startSession(mediaItem, mediaPlayerFactoryProvider(),
                shouldAutoPlay(), initialMediaPositionMs());

        // currentSession() is queried after startSession, so these listeners go on the managers of
        // the session that is current once the start has been requested.
        abRepeatManager().addABRepeatListener(mediaInteractionSegmentRepeatListener);
        clipManager().addClipListener(mediaInteractionClipListener);
        clipManager().addClipListener(maxClipsReachedClipListener);
        clipManager().addClipListener(abRepeatAtClipListenerListener);
        playbackModeManager().addPlaybackModeListener(mediaInteractionPlaybackModeListener);

        // Done last, after the session start has used the auto-play value.
        disableAutoPlay();
    }

    private PlaybackModeManager playbackModeManager() {
        return currentSession().playbackModeManager();
    }

    protected long initialMediaPositionMs() {
        // Returns MediaConstants.UNKNOWN_POSITION when the intent carries no starting position.
        return getIntent().getLongExtra(INITIAL_MEDIA_POSITION_MS_EXTRA, MediaConstants.UNKNOWN_POSITION);
    }

    private void trackActivitySession() {
        // Records whatever session is current before the start. If a new session is created,
        // onSessionCreated overwrites this value.
        activitySession = currentSession();
        playbackSessionManager().addPlaybackSessionListener(playbackSessionListener);
    }

    private boolean activityIsAssociatedWithMedia() {
        // The item's source string is parsed into a Uri and compared with the playlist's current
        // item. This check is also reused when deciding whether to stop on pause.
        return playlistManager().currentItemMatches(Uri.parse(mediaItem.sourceUri()));
    }

    private PlaylistManager playlistManager() {
        return app().playlistManager();
    }

    protected void handleLoadSubtitlesResult(final int resultCode, final Intent data,
                                             final LoadSubtitlesOperation loadSubtitlesOperation) {
        // Engagement ends whether or not a file was picked, so this call comes before the result
        // check.
        UserEngagementUtils.signalUserIsNotEngaged(this);

        if (!AndroidUtils.validateActivityResult(resultCode, data, this)) {
            return;
        }

        // validateActivityResult has already vetted the result code and data, so the picked
        // document's Uri is passed on to the given load operation.
        SubtitlesUtils.loadExternalSubtitlesSafely(data.getData(), loadSubtitlesOperation, this);
    }

    private boolean shouldAutoPlay() {
        return getIntent().getBooleanExtra(AUTO_PLAY_EXTRA, true);
    }

    @Override
    protected void onNewIntent(final Intent newIntent) {
        LogUtils.debug("In onNewIntent, uri = " + newIntent.getData());
        super.onNewIntent(newIntent);

        // Replaces the stored intent so the next onResume reads the new media item and extras
        // instead of the old ones.
        setIntent(newIntent);
    }

    protected void displayError(final Exception e) {
        final String message;
        // indexOfThrowable searches the whole cause chain and returns -1 if no match is found. For
        // example, a RuntimeException caused by a FileNotFoundException gives index 1, so the user
        // sees the missing-file message with the item's source.
        if (ExceptionUtils.indexOfThrowable(e, FileNotFoundException.class) > -1) {
            message = "Couldn't find the file '" + mediaItem.sourceUri() + "'";
        } else {
            message = e.getMessage();
        }
        displayError(message);
    }

    protected void displayError(String message) {
        // Every playback error is shown with the same prefix, followed by the specific reason.
        ErrorUtils.displayError("Couldn't play the media. Reason: " + message, this);
    }

    protected abstract MediaPlayerFactoryProvider mediaPlayerFactoryProvider();

    protected abstract void prepareActivityForSession();
    protected abstract void onActivitySessionStarted();
    protected abstract void onActivitySessionEnded();

    protected abstract boolean shouldKeepScreenOn();
    protected abstract boolean mediaTypeShouldOnlyPlayInForeground();

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug("In onPause");

        // The end hook runs only if the start hook ran during this resume.
        if (activitySessionIsStarted) {
            onActivitySessionEnded();
        }
        // The background flag is set before releaseSession, which may then stop the playlist.
        playbackSessionManager().isInBackground(true);

        releaseSession();
    }

    private void releaseSession() {
        LogUtils.debug("In releaseSession, releasing session");
        // These removals mirror the registrations in initialiseActivitySession, using the same
        // listener instances.
        abRepeatManager().removeABRepeatListener(mediaInteractionSegmentRepeatListener);
        clipManager().removeClipListener(mediaInteractionClipListener);
        clipManager().removeClipListener(maxClipsReachedClipListener);
        clipManager().removeClipListener(abRepeatAtClipListenerListener);
        playbackSessionManager().removePlaybackSessionListener(playbackSessionListener);
        playbackModeManager().removePlaybackModeListener(mediaInteractionPlaybackModeListener);

        // Playback that may continue in the background is left running when this screen pauses.
        if (shouldStopIfShouldntPlayInBackground()) {
            playlistManager().stopPlaylist(CommandSource.MEDIA_PLAYER_SCREEN);
        }
    }

    // Playback isn't stopped while another activity was launched from this screen
    private boolean shouldStopIfShouldntPlayInBackground() {
        // All three conditions must hold. For example, with the preference set to NEVER, the item
        // still current and no picker open, the playlist stops. If a picker was opened through
        // startActivityForResult, the waiting flag makes this false and playback continues.
        return shouldOnlyPlayInForeground() &&
                activityIsAssociatedWithMedia() &&
                !waitingForAnotherActivity();
    }

    private boolean shouldOnlyPlayInForeground() {
        // Foreground-only applies either when the user's preference forbids background playback or
        // when the subclass's media type requires it.
        return prefsManager().backgroundPlaybackMode() == BackgroundPlaybackMode.NEVER ||
                mediaTypeShouldOnlyPlayInForeground();
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        // The flag is set before super starts the child activity, so it is already true when this
        // screen's onPause runs.
        waitingForAnotherActivity(true);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cleared first, so the screen counts as not waiting whichever branch handles the result.
        waitingForAnotherActivity(false);

        // Each request code matches the code used when that flow was started. Codes not listed
        // here are only passed to super.
        if (requestCode == UpgradeToProUtils.UPGRADE_TO_PRO_REQUEST_CODE) {
            UserEngagementUtils.signalUserIsNotEngaged(this);
        } else if (requestCode == AppDataExportUtils.EXPORT_SINGLE_FROM_MEDIA_PLAYER_REQ_CODE) {
            AppDataExportUtils.handleAppDataExportDocumentTreeResult(resultCode, data, mediaItem.canonicalUri(), appDataExporter(), this);
        } else if (requestCode == AppDataExportUtils.IMPORT_SINGLE_FROM_MEDIA_PLAYER_REQ_CODE) {
            AppDataExportUtils.handleAppDataImportDocumentResult(resultCode, data, mediaItem.canonicalUri(), appDataExporter(), this);
        } else if (requestCode == LoadExternalInteractiveSubtitlesCommand.LOAD_INTERACTIVE_SUBTITLES_REQ_CODE) {
            // Picked subtitle files are loaded into the current session's interactive subtitles
            // manager through the inner operation class.
            handleLoadSubtitlesResult(resultCode, data, new LoadInteractiveSubtitlesOperation());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    protected PrefsManager prefsManager() {
        return app().prefsManager();
    }

    private ABRepeatManager abRepeatManager() {
        // Reaches the same session as currentSession(), but through the session manager directly.
        return playbackSessionManager().currentSession().abRepeatManager();
    }

    private ClipManager clipManager() {
        return currentSession().clipManager();
    }

    protected PlaybackSessionManager playbackSessionManager() {
        return app().playbackSessionManager();
    }

    public PlaybackSession currentSession() {
        return playbackSessionManager().currentSession();
    }

    public MediaPlayer mediaPlayer() {
        return playbackSessionManager().currentSession().mediaPlayer();
    }

    /**
     * Hook called by the listeners after an A-B repeat, after clip navigation or a clip's end, and
     * after a playback-mode switch. It does nothing here; subclasses may override it.
     */
    public void onMediaInteraction() {

    }

    @Override
    public void dialogAboutToOpen(final DialogEvent dialogEvent) {
        // Dialogs opt in to engagement through a boolean argument. The matching not-engaged signal
        // is sent in dialogDismissed.
        if (dialogTriggersUserEngagement(dialogEvent.arguments())) {
            UserEngagementUtils.signalUserIsEngaged(this);
        }
    }

    @Override
    public void dialogDismissed(final DialogEvent dialogEvent) {
        // Each tag is checked separately, and each handler returns early if the dialog was
        // cancelled.
        if (ObjectUtils.equals(dialogEvent.tag(), "jumpToTimeDialog")) {
            handleJumpToTimeDialog(dialogEvent);
        }

        if (ObjectUtils.equals(dialogEvent.tag(), ClipsPlaybackModeDialog.CLIPS_PLAYBACK_MODE_TAG)) {
            handleClipPlaybackModeDialog(dialogEvent);
        }

        if (ObjectUtils.equals(dialogEvent.tag(), "changePauseBetweenABRepeatDialog")) {
            handlePauseBetweenDialog(dialogEvent);
        }

        if (ObjectUtils.equals(dialogEvent.tag(), "changeAlternateABSpeedDialog")) {
            handleAlternateABSpeedDialog(dialogEvent);
        }

        if (ObjectUtils.equals(dialogEvent.tag(), "quickSetABRepeatDialog")) {
            handleQuickSetABRepeatDialog(dialogEvent);
        }

        if (ObjectUtils.equals(dialogEvent.tag(), "changeInteractiveSubtitlesDelayDialog")) {
            handleInteractiveSubtitlesDelayChanged(dialogEvent);
        }

        // Engagement ends only after the dialog's result has been handled.
        if (dialogTriggersUserEngagement(dialogEvent.arguments())) {
            UserEngagementUtils.signalUserIsNotEngaged(this);
        }
    }

    private void handleQuickSetABRepeatDialog(final DialogEvent dialogEvent) {
        if (DialogAction.dialogWasCancelled(dialogEvent)) {
            return;
        }

        final QuickSetABRepeatDetails quickSetABRepeatDetails =
                (QuickSetABRepeatDetails) dialogEvent.arguments().getSerializable("enteredQuickSetDetails");

        // Saved as the preference and also applied at once to the current session's A-B repeat
        // manager.
        prefsManager().quickSetABRepeatDetails(quickSetABRepeatDetails);
        abRepeatManager().quickSet(quickSetABRepeatDetails);
    }

    private void handleInteractiveSubtitlesDelayChanged(final DialogEvent dialogEvent) {
        if (DialogAction.dialogWasCancelled(dialogEvent)) {
            return;
        }

        final SubtitlesDelayDetails subtitlesDelayDetails =
                (SubtitlesDelayDetails) dialogEvent.arguments().getSerializable("chosenSubtitlesDelayDetails");

        // Applies the chosen delay to the current session's interactive subtitles. It is not saved
        // as a preference.
        interactiveSubtitlesManager().delaySubtitles(subtitlesDelayDetails);
    }

    private void handleAlternateABSpeedDialog(final DialogEvent dialogEvent) {
        if (DialogAction.dialogWasCancelled(dialogEvent)) {
            return;
        }

        final AlternateABLoopSpeedDescription speedDescription =
                (AlternateABLoopSpeedDescription)dialogEvent.arguments().getSerializable("enteredAlternateABSpeedDescription");

        // Only the preference is updated; nothing is applied to the current session here.
        prefsManager().alternateABSpeedDescription(speedDescription);

        analyticsManager().trackAlternateABLoopSpeedChanged(speedDescription);
    }

    private void handlePauseBetweenDialog(final DialogEvent dialogEvent) {
        if (DialogAction.dialogWasCancelled(dialogEvent)) {
            return;
        }

        final PauseBetweenABRepeatDetails pauseBetweenDetails =
                (PauseBetweenABRepeatDetails)dialogEvent.arguments().getSerializable("enteredPauseBetweenDetails");

        // The pause length and mode are stored as two separate preferences from the same dialog
        // result.
        prefsManager().pauseBetweenABRepeatLengthMs(pauseBetweenDetails.pauseLengthMs());

        prefsManager().pauseBetweenABRepeatMode(pauseBetweenDetails.pauseBetweenABRepeatMode());

        analyticsManager().trackPauseBetweenABRepeatChanged(pauseBetweenDetails);
    }

    private void handleJumpToTimeDialog(final DialogEvent dialogEvent) {
        if (DialogAction.dialogWasCancelled(dialogEvent)) {
            return;
        }

        // Bundle.getLong returns 0 if the key is missing.
        final long mediaTime = dialogEvent.arguments().getLong(MediaTimeDialog.MEDIA_TIME_ENTERED);
        JumpUtils.jumpToMediaTime(mediaTime, this);

        // Reads the media item again from the intent, not from the field.
        analyticsManager().trackJumpToTimeInMedia(mediaItem());
    }

    private void handleClipPlaybackModeDialog(final DialogEvent dialogEvent) {
        if (DialogAction.dialogWasCancelled(dialogEvent)) {
            return;
        }

        final PlaybackMode selectedPlaybackMode =
                (PlaybackMode) dialogEvent.arguments().get(ClipsPlaybackModeDialog.CHOSEN_PLAYBACK_MODE);
        // The switch is requested rather than set. If it isn't applied, the mode listener's
        // playbackModeSwitchNotApplied shows the reason.
        playbackModeManager().requestPlaybackModeSwitch(selectedPlaybackMode, PlaybackModeSource.CLIP_MANAGER);
    }

    @Override
    public void onEditMediaTimeShortBack(final int mediaTimeDeltaMs) {
        ABRepeatUtils.handleABRepeatShortBack(mediaTimeDeltaMs, this);
    }

    @Override
    public void onEditMediaTimeShortForward(final int mediaTimeDeltaMs) {
        ABRepeatUtils.handleABRepeatShortForward(mediaTimeDeltaMs, this);
    }

    private boolean dialogTriggersUserEngagement(final Bundle dialogEventArguments) {
        // Defaults to false, so dialogs without the argument don't affect engagement.
        return dialogEventArguments.getBoolean(UserEngagementUtils.TRIGGERS_USER_ENGAGEMENT, false);
    }

    private void waitingForAnotherActivity(final boolean waitingForAnotherActivity) {
        this.waitingForAnotherActivity = waitingForAnotherActivity;
    }

    public boolean waitingForAnotherActivity() {
        return waitingForAnotherActivity;
    }

    /**
     * Keeps activitySession in step with the manager's lifecycle events. It closes the screen when
     * its own session is about to end or fails, and runs the subclass start hook when a session is
     * started or joined.
     */
    private class ActivityPlaybackSessionListener extends BasePlaybackSessionListener {
        @Override
        public void onSessionCreated(final PlaybackSession session) {
            activitySession = session;
        }

        @Override
        public void onSessionStarted(final PlaybackSession session) {
            attachToSession();
        }

        @Override
        public void onJoinedSession(final PlaybackSession session) {
            attachToSession();
        }

        /**
         * The hook runs before the flag is set.
         */
        private void attachToSession() {
            onActivitySessionStarted();
            activitySessionIsStarted = true;
        }

        @Override
        public void onSessionAboutToEnd(final PlaybackSession session) {
            LogUtils.debug(String.format("In onSessionAboutToEnd for activity session '%s', actual session '%s': %s",
                    activitySession.mediaItem().sourceUri(), session.mediaItem().sourceUri(), this));
            // Sessions other than the one this screen tracks are ignored, such as the ending
            // session of a previous item.
            if (!isSessionOfInterest(session)) {
                return;
            }

            LogUtils.debug("In onSessionAboutToEnd, finishing the activity for session " + session.mediaItem().sourceUri());
            finish();
        }

        @Override
        public void onSessionEnded(final PlaybackSession session) {
            // Resets to the null session whichever session ended. Later equality checks then match
            // only a newly created session.
            activitySession = NullPlaybackSession.nullSession();
        }

        @Override
        public void onSessionError(final PlaybackSession session, final Exception reason) {
            if (!isSessionOfInterest(session)) {
                return;
            }

            displayError(reason);
            // Only errors from the tracked session are shown, and the screen then closes.
            finish();
        }

        private boolean isSessionOfInterest(final PlaybackSession playbackSession) {
            // Compares with equals against the tracked session. The null session is only the
            // receiver here, never the argument.
            return activitySession.equals(playbackSession);
        }
    }

    private final class MediaInteractionABRepeatListener extends BaseABRepeatListener {
        @Override
        public void afterRepeat(final SegmentRepeatEvent segmentRepeatEvent) {
            onMediaInteraction();
        }
    }

    private class MaxClipsReachedClipListener extends BaseClipListener {
        @Override
        public void maxClipsReached() {
            // Fixed message text; the clip manager decides when maxClipsReached fires. The
            // "CreateClip" value is passed to the upgrade message along with it.
            final String message = "You've reached your limit of 2" +
                    " clips per media item in the free version of " + AppConstants.appShortName() +
                    "\n\nUpgrade to " + AppConstants.proAppName() + " to create an unlimited number of clips";
            UpgradeToProUtils.displayProUpgradeMessage(BaseMediaPlayerActivity.this,
                    message, "CreateClip");
        }
    }

    private class ABRepeatAtClipListener extends BaseClipListener {
        @Override
        public void noClipAtPlaybackPosition(final String operation) {
            // The operation name passed by the clip manager is inserted at the start of the
            // message.
            final String message = String.format("%s is only available when a clip is active\n\nActivate a clip using Previous/Next Clip then try again",
                    operation);
            MessageUtils.displayLongMessage(message, BaseMediaPlayerActivity.this);
        }
    }

    private class MediaInteractionPlaybackModeListener extends BasePlaybackModeListener {
        @Override
        public void playbackModeSwitched(PlaybackModeEvent playbackModeEvent) {
            onMediaInteraction();
        }

        @Override
        public void playbackModeSwitchNotApplied(PlaybackModeNotAppliedEvent playbackModeNotAppliedEvent) {
            // Shows the event's own message when a requested mode switch wasn't applied.
            MessageUtils.displayLongMessage(playbackModeNotAppliedEvent.message(), BaseMediaPlayerActivity.this);
        }
    }

    private class MediaInteractionClipListener extends BaseClipListener {
        @Override
        public void navigatedToClip(final ClipPlaybackEvent clipPlaybackEvent) {
            onMediaInteraction();
        }

        @Override
        public void clipPlaybackEnded(final ClipPlaybackEvent clipPlaybackEvent) {
            onMediaInteraction();
        }
    }

    /**
     * Used only by onActivityResult for the interactive subtitles request. It looks up the manager
     * when called, so the document loads into whichever session is current at that time.
     */
    private class LoadInteractiveSubtitlesOperation implements LoadSubtitlesOperation {
        @Override
        public void loadSubtitles(final DocumentExtension documentExtension) {
            interactiveSubtitlesManager().loadSubtitlesFromDocument(documentExtension);
        }
    }
}
