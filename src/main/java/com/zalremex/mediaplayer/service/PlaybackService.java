/*
 * Runs the media-playback foreground service behind the notification-bar controls and keeps it in
 * step with the app's current playback session. Session-manager callbacks attach and detach the
 * media-player and media-session listeners, and each player state change or control preference
 * change rebuilds and reposts the main notification. Buttons in the notification send
 * PendingIntents back to this same service, and onStartCommand maps each action to a named
 * command. A stopped playlist triggers removal of the listeners and notifications. Destroying the
 * service ends any session it still tracks.
 */
package com.zalremex.mediaplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.ImageRegistry;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.RuntimeEnvironment;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerStateChangedEvent;
import com.zalremex.mediaplayer.playback.BasePlaybackSessionListener;
import com.zalremex.mediaplayer.playback.NullPlaybackSession;
import com.zalremex.mediaplayer.playback.PlaybackSession;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.playlist.BasePlaylistSessionListener;
import com.zalremex.mediaplayer.playlist.PlaylistManager;
import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.smokyinklibrary.app.AppUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PlaybackService extends Service {

    /**
     * Both notification ids are cancelled together during cleanup; only the main id is passed to
     * startForeground and notify.
     */
    private static final int MAIN_NOTIFICATION_ID = 1;
    private static final int ACTIONS_NOTIFICATION_ID = 2;

    /**
     * The same id is used to create the channel on Android 8+ and to build every notification, so
     * they must stay identical.
     */
    public static final String NOTIFICATION_CHANNEL_ID = AppUtils.qualify("notificationChannelId");

    /**
     * Every action built from this prefix targets this service and is dispatched by
     * onStartCommand.
     */
    private static final String ACTION_PREFIX = AppUtils.qualify("playbackService.");
    public static final String ACTION_CANCEL = ACTION_PREFIX + "stop";
    public static final String ACTION_START_SERVICE = ACTION_PREFIX + "startService";
    private static final String ACTION_PLAY_PAUSE = ACTION_PREFIX + "playPause";
    private static final String ACTION_PREVIOUS_MEDIA = ACTION_PREFIX + "previousMedia";
    private static final String ACTION_NEXT_MEDIA = ACTION_PREFIX + "nextMedia";
    private static final String ACTION_PERFORM_MEDIA_COMMAND = ACTION_PREFIX + "performMediaCommand";

    /**
     * Carries the command id for ACTION_PERFORM_MEDIA_COMMAND; an intent without it is ignored as
     * a blank command.
     */
    private static final String COMMAND_ID_EXTRA = ACTION_PREFIX + "commandIdExtra";

    private MediaSessionInteractionManager mediaSessionManager;

    private final NotificationPlayingStateMediaListener notificationPlayingStateListener = new NotificationPlayingStateMediaListener();

    /**
     * Starts as the null session rather than null, so isActive and mediaItem can be called before
     * any session is tracked.
     */
    private PlaybackSession servicePlaybackSession = NullPlaybackSession.nullSession();
    private PlaybackSessionListener playbackSessionListener = new PlaybackSessionListener();
    private StopServicePlaylistListener stopServicePlaylistListener = new StopServicePlaylistListener();

    /**
     * Grows on every advanced-controls rebuild, so each command button gets its own request code.
     * For example, three commands get 0, 1 and 2, and the next rebuild gets 3, 4 and 5. This
     * matters because PendingIntents whose intents differ only in extras are otherwise treated as
     * the same one.
     */
    private int commandRequestCode = 0;
    private NotificationBarControlsPrefsListener notificationBarControlsPrefsListener = new NotificationBarControlsPrefsListener();

    /**
     * Guards registration so repeated session-started callbacks, or a session already started at
     * creation, do not add the listeners twice.
     */
    private boolean mediaPlaybackListenersAreRegistered = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android 8+ the service goes into the foreground immediately, before any session is
        // inspected.
        initForegroundNotificationIfOreoOrLater();
        // The media session manager must exist before the session is tracked, because tracking can
        // call registerMediaPlaybackListeners, which uses it.
        initMediaInteractionSession();
        initAndTrackServicePlaybackSession();
        playlistManager().addPlaylistSessionListener(stopServicePlaylistListener);
        prefsManager().addPreferenceChangeListener(notificationBarControlsPrefsListener);
    }

    private void initForegroundNotificationIfOreoOrLater() {
        if (RuntimeEnvironment.isAndroid8OrHigher()) {
            initNotificationInForeground();
        }
    }

    private void initMediaInteractionSession() {
        mediaSessionManager = new MediaSessionInteractionManager(this);
        mediaSessionManager.initialise();
    }

    @Override
    public void onDestroy() {
        LogUtils.debug("Calling onDestroy in service");
        super.onDestroy();
        prefsManager().removePreferenceChangeListener(notificationBarControlsPrefsListener);
        // Ends the session first: unregistering resets servicePlaybackSession to the null session,
        // which endPlaybackSession would leave alone.
        endPlaybackSession();
        unregisterMediaPlaybackListeners();
    }

    /**
     * Stops the playlist only when the tracked session is still active and is still the manager's
     * current session. A session that has ended or been replaced is left alone. Stopping the
     * playlist normally leads to StopServicePlaylistListener and cleanup.
     */
    private void endPlaybackSession() {
        if (servicePlaybackSession.isActive() && servicePlaybackSession.equals(playbackSessionManager().currentSession())) {
            LogUtils.debug("Ending the session from service for " + servicePlaybackSession.mediaItem().sourceUri());
            playlistManager().stopPlaylist(CommandSource.NOTIFICATION_BAR);
        } else {
            LogUtils.debug("In PlaybackService.endServiceSession, not ending session:  active = " + servicePlaybackSession.isActive() + ", uri = " + servicePlaybackSession.mediaItem().sourceUri());
        }
    }

    /**
     * Removes the listeners and both notifications. stopForeground(true) also takes down the
     * foreground notification.
     */
    private void cleanupServiceAndNotification() {
        LogUtils.debug("In service, cleanuping up service and notification");
        mediaSessionManager.cleanup();
        playbackSessionManager().removePlaybackSessionListener(playbackSessionListener);
        playlistManager().removePlaylistSessionListener(stopServicePlaylistListener);
        notificationManager().cancel(ACTIONS_NOTIFICATION_ID);
        notificationManager().cancel(MAIN_NOTIFICATION_ID);
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || StringUtils.isBlank(intent.getAction())) {
            return serviceStartMode();
        }
        // Media-button intents are handed to the media session first. The action is then matched
        // against this service's own actions, and unknown actions fall through without effect.
        mediaSessionManager.handleMediaButtonIntentIfApplicable(intent);
        if (intent.getAction().equals(ACTION_START_SERVICE)) {
            initNotificationInForeground();
        } else if (intent.getAction().equals(ACTION_PLAY_PAUSE)) {
            playPauseMedia();
        } else if (intent.getAction().equals(ACTION_PREVIOUS_MEDIA)) {
            playPreviousMedia();
        } else if (intent.getAction().equals(ACTION_NEXT_MEDIA)) {
            playNextMedia();
        } else if (intent.getAction().equals(ACTION_CANCEL)) {
            endPlaybackSession();
        } else if (intent.getAction().equals(ACTION_PERFORM_MEDIA_COMMAND)) {
            // Buttons from the advanced bar are performed with a separate command source, so they
            // can be told apart from the basic controls.
            performAdvancedCommand(intent.getStringExtra(COMMAND_ID_EXTRA));
        }
        return serviceStartMode();
    }

    private void performAdvancedCommand(String commandId) {
        performCommand(commandId, CommandSource.NOTIFICATION_BAR_ADVANCED_CONTROLS);
    }

    private void initNotificationInForeground() {
        LogUtils.debug("Starting the notification in the foreground");
        startForeground(MAIN_NOTIFICATION_ID, buildMainNotification());
    }

    private void playPauseMedia() {
        performBasicCommand("playback.playPauseMedia");
    }

    private void playPreviousMedia() {
        performBasicCommand("playback.playPreviousMedia");
    }

    private void playNextMedia() {
        performBasicCommand("playback.playNextMedia");
    }

    private void performBasicCommand(String commandId) {
        performCommand(commandId, CommandSource.NOTIFICATION_BAR);
    }

    /**
     * Blank ids are dropped with a log message. A command that needs media-player focus cannot run
     * from the notification, so the user gets a message instead. Every other command is performed
     * with the application context.
     */
    private void performCommand(String commandId, CommandSource commandSource) {
        if (StringUtils.isBlank(commandId)) {
            LogUtils.debug("Perform command called with no commandId: " + commandId);
            return;
        }
        CommandDescription commandDescription = app().commandManager().commandDescriptionOrNothing(commandId);
        if (commandDescription.requiresMediaPlayerFocus()) {
            MessageUtils.displayLongMessage(String.format("This command is only available from within %s", AppConstants.appShortName()), getApplicationContext());
        } else {
            MediaPlayerCommandUtils.perform(commandId, commandSource, getApplicationContext());
        }
    }

    private App app() {
        return App.app(this);
    }

    /**
     * Captures the current session before adding the listener, then registers at once if that
     * session has already started. This covers a service created while media is already playing.
     */
    private void initAndTrackServicePlaybackSession() {
        trackServicePlaybackSession(playbackSessionManager().currentSession());
        playbackSessionManager().addPlaybackSessionListener(playbackSessionListener);
        if (currentSession().isStarted()) {
            registerMediaPlaybackListeners();
        }
    }

    private void trackServicePlaybackSession(PlaybackSession servicePlaybackSession) {
        this.servicePlaybackSession = servicePlaybackSession;
    }

    /**
     * Rebuilds the whole notification from the current state and reposts it under the main id,
     * replacing the previous one.
     */
    private void updateNotificationWithMediaDetails() {
        Notification notification = buildMainNotification();
        notificationManager().notify(MAIN_NOTIFICATION_ID, notification);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Creates the channel on every build; on Android 8+, creating an existing channel id again
     * just updates its name and description. The notification is ongoing, so it cannot be swiped
     * away, and dismissing it sends ACTION_CANCEL through the delete intent.
     */
    private Notification buildMainNotification() {
        createNotificationChannel();
        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        notBuilder.setSmallIcon(R.drawable.ic_notification_bar);
        notBuilder.setLargeIcon(ImageRegistry.APP_LOGO_64x64);
        buildCustomContentViews(notBuilder);
        notBuilder.setContentIntent(createOpenMediaPlayerIntent());
        notBuilder.setDeleteIntent(createCancelIntent());
        notBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notBuilder.setCategory(NotificationCompat.CATEGORY_TRANSPORT);
        notBuilder.setOngoing(true);
        return notBuilder.build();
    }

    /**
     * The legacy setContent and the collapsed custom view are always set. The expanded view is set
     * only in advanced mode.
     */
    private void buildCustomContentViews(NotificationCompat.Builder notBuilder) {
        notBuilder.setContent(createBasicOrFullNotificationView());
        notBuilder.setCustomContentView(createBasicNotificationBarControls());
        if (notificationBarAdvancedControlsAreEnabled()) {
            notBuilder.setCustomBigContentView(createFullNotificationBarControls());
        }
    }

    /**
     * Chooses the legacy content view: the full controls with command buttons in advanced mode,
     * otherwise the basic controls.
     */
    private RemoteViews createBasicOrFullNotificationView() {
        if (notificationBarAdvancedControlsAreEnabled()) {
            return createFullNotificationBarControls();
        } else {
            return createBasicNotificationBarControls();
        }
    }

    private void createNotificationChannel() {
        if (RuntimeEnvironment.isAndroid8OrHigher()) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Media Playback Controls", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Display controls during media playback such as play/pause, skip next, etc.");
            NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * The basic builder already picks the advanced layout in advanced mode, so this only adds the
     * command buttons to it.
     */
    private RemoteViews createFullNotificationBarControls() {
        RemoteViews notificationBarControls = createBasicNotificationBarControls();
        populateAdvancedActionsBar(notificationBarControls);
        return notificationBarControls;
    }

    /**
     * Fills the play/pause icon from the player's state and the text from the current session's
     * media item. Each button is wired to a PendingIntent back to this service.
     */
    private RemoteViews createBasicNotificationBarControls() {
        MediaItem item = currentSession().mediaItem();
        RemoteViews notificationBarControls = new RemoteViews(getApplicationContext().getPackageName(), notificationBarControlsId());
        notificationBarControls.setImageViewResource(R.id.notification_play_pause, playingStateDrawableResource());
        notificationBarControls.setOnClickPendingIntent(R.id.notification_play_pause, createPendingIntent(ACTION_PLAY_PAUSE));
        notificationBarControls.setOnClickPendingIntent(R.id.notification_previous_media, createPendingIntent(ACTION_PREVIOUS_MEDIA));
        notificationBarControls.setOnClickPendingIntent(R.id.notification_next_media, createPendingIntent(ACTION_NEXT_MEDIA));
        notificationBarControls.setOnClickPendingIntent(R.id.notification_cancel, createCancelIntent());
        notificationBarControls.setTextViewText(R.id.notification_composition_details, item.compositionDetails());
        return notificationBarControls;
    }

    /**
     * Returns the layout matching the advanced-controls preference, so the views built here fit
     * the mode in use.
     */
    private int notificationBarControlsId() {
        if (notificationBarAdvancedControlsAreEnabled()) {
            return R.layout.layout_notification_bar_controls_advanced;
        } else {
            return R.layout.layout_notification_bar_controls_basic;
        }
    }

    private boolean notificationBarAdvancedControlsAreEnabled() {
        return prefsManager().notificationBarControlModeEnabled();
    }

    /**
     * Clears earlier items from the container before adding one item per configured command, so
     * rebuilding the view does not duplicate buttons. Each item gets a placeholder icon, the
     * command's short title and its own PendingIntent.
     */
    private void populateAdvancedActionsBar(RemoteViews notificationBarControls) {
        if (!notificationBarAdvancedControlsAreEnabled()) {
            return;
        }
        notificationBarControls.removeAllViews(R.id.notificationBarAdvancedActions);
        List<CommandDescription> commandDescriptions = prefsManager().notificationBarControls();
        CommandContext commandContext = CommandContext.create(getApplicationContext());
        for (CommandDescription commandDescription : commandDescriptions) {
            RemoteViews advancedAction = new RemoteViews(getApplicationContext().getPackageName(), R.layout.layout_notification_bar_advanced_action_item);
            advancedAction.setImageViewBitmap(R.id.notificationBarActionIcon, ImageRegistry.COMMAND_PLACEHOLDER);
            advancedAction.setTextViewText(R.id.notificationBarActionTitle, commandDescription.shortTitle(commandContext));
            PendingIntent pendingIntent = createPendingIntentForMediaCommand(commandDescription.id());
            advancedAction.setOnClickPendingIntent(R.id.notificationActionButton, pendingIntent);
            notificationBarControls.addView(R.id.notificationBarAdvancedActions, advancedAction);
        }
    }

    private PendingIntent createOpenMediaPlayerIntent() {
        // This fixed request code keeps a single activity PendingIntent, which FLAG_UPDATE_CURRENT
        // refreshes with the current media item.
        int requestCode = 123;
        return PendingIntent.getActivity(this, requestCode, AndroidUtils.mediaPlayerIntent(currentSession().mediaItem(), currentSession().mediaItem().mimeType(), false, MediaConstants.UNKNOWN_POSITION, prefsManager().playbackIsFullscreen(), getApplicationContext()), pendingIntentFlags());
    }

    /**
     * On Android 6+ the PendingIntents are also made immutable. On every version
     * FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent.
     */
    private int pendingIntentFlags() {
        if (RuntimeEnvironment.isAndroid6OrHigher()) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    private PrefsManager prefsManager() {
        return app().prefsManager();
    }

    private PendingIntent createCancelIntent() {
        return createPendingIntent(ACTION_CANCEL);
    }

    /**
     * Shows pause while playing and play otherwise, so the icon names the action a tap will
     * perform.
     */
    private int playingStateDrawableResource() {
        if (mediaPlayer().isPlaying()) {
            return R.drawable.ic_notification_pause;
        } else {
            return R.drawable.ic_notification_play;
        }
    }

    private MediaPlayer mediaPlayer() {
        return currentSession().mediaPlayer();
    }

    private PlaybackSession currentSession() {
        return playbackSessionManager().currentSession();
    }

    private PlaybackSessionManager playbackSessionManager() {
        return app().playbackSessionManager();
    }

    private PlaylistManager playlistManager() {
        return app().playlistManager();
    }

    private PendingIntent createPendingIntent(String action) {
        // Request code 0 is shared by all basic actions; their PendingIntents stay distinct
        // because their action strings differ.
        return PendingIntent.getService(this, 0, createPlaybackServiceIntent(action), pendingIntentFlags());
    }

    private Intent createPlaybackServiceIntent(String action) {
        Intent intent = new Intent(this, PlaybackService.class);
        intent.setAction(action);
        return intent;
    }

    private PendingIntent createPendingIntentForMediaCommand(String commandId) {
        Intent intent = createPlaybackServiceIntent(ACTION_PERFORM_MEDIA_COMMAND);
        intent.putExtra(COMMAND_ID_EXTRA, commandId);
        return PendingIntent.getService(this, uniqueMediaCommandRequestCode(), intent, pendingIntentFlags());
    }

    private int uniqueMediaCommandRequestCode() {
        // Post-increment hands out the current value and then advances the counter.
        return commandRequestCode++;
    }

    /**
     * Adds the notification's state listener to the current player and registers the media session
     * with it. It then posts a notification showing the new media. Registration happens only once
     * until unregisterMediaPlaybackListeners resets the flag.
     */
    private void registerMediaPlaybackListeners() {
        if (mediaPlaybackListenersAreRegistered) {
            LogUtils.debug("PlaybackService.registerMediaPlaybackListeners, already registered listeners");
        } else {
            LogUtils.debug("PlaybackService.registerMediaPlaybackListeners, registering listeners");
            mediaPlayer().addMediaPlayerListener(notificationPlayingStateListener);
            mediaSessionManager.registerWithMediaPlayer();
            updateNotificationWithMediaDetails();
            mediaPlaybackListenersAreRegistered = true;
        }
    }

    /**
     * Clears the tracked session, detaches both listeners from the current player and resets the
     * flag, so a later session start can register again.
     */
    private void unregisterMediaPlaybackListeners() {
        if (!mediaPlaybackListenersAreRegistered) {
            LogUtils.debug("PlaybackService.unregisterMediaPlaybackListeners, listeners not registered");
        } else {
            LogUtils.debug("PlaybackService.unregisterMediaPlaybackListeners, unregistering listeners");
            trackServicePlaybackSession(NullPlaybackSession.nullSession());
            mediaPlayer().removeMediaPlayerListener(notificationPlayingStateListener);
            mediaSessionManager.unregisterFromMediaPlayer();
            mediaPlaybackListenersAreRegistered = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private int serviceStartMode() {
        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // onStartCommand accepts a null intent.
        return Service.START_STICKY;
    }

    /**
     * Session created: track the session. Session started: attach the listeners. Session ended:
     * detach them.
     */
    private final class PlaybackSessionListener extends BasePlaybackSessionListener {

        @Override
        public void onSessionCreated(PlaybackSession playbackSession) {
            trackServicePlaybackSession(playbackSession);
        }

        @Override
        public void onSessionStarted(PlaybackSession playbackSession) {
            registerMediaPlaybackListeners();
        }

        @Override
        public void onSessionEnded(PlaybackSession playbackSession) {
            unregisterMediaPlaybackListeners();
        }
    }

    /**
     * Every player state change, such as play to pause, rebuilds the notification so the
     * play/pause icon stays in step.
     */
    private final class NotificationPlayingStateMediaListener extends BaseMediaPlayerListener {

        @Override
        public void onMediaPlayerStateChanged(MediaPlayerStateChangedEvent stateChangedEvent) {
            updateNotificationWithMediaDetails();
        }

    }

    /**
     * The playlist stopping, from the cancel action or elsewhere, is the point where the listeners
     * and notifications are torn down.
     */
    private final class StopServicePlaylistListener extends BasePlaylistSessionListener {
        @Override
        public void onPlaylistSessionStopped() {
            cleanupServiceAndNotification();
        }
    }

    /**
     * Rebuilds the notification when the controls mode or any single control preference changes,
     * so the layout and command buttons match the settings.
     */
    private class NotificationBarControlsPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (StringUtils.equals(key, "notificationBarControlsMode") || NotificationBarControlsUtils.isNotificationBarControlPref(key)) {
                updateNotificationWithMediaDetails();
            }
        }
    }
}
