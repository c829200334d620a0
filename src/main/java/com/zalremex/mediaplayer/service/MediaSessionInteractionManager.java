/*
 * Connects the app's current playback session to an Android MediaSessionCompat, so media buttons
 * and controllers see its state and can drive it. Player state and errors come in through a
 * listener that rewrites the session's playback state, and metadata comes from the current media
 * item. Button presses go out through a callback that groups rapid presses into combos. Each combo
 * goes first to the external controls menu and otherwise to the command the user mapped to it,
 * with an optional sound and spoken menu feedback. initialise must run before the other public
 * methods because it creates the session they all use, and cleanup releases it.
 */
package com.zalremex.mediaplayer.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.command.CommandUsage;
import com.zalremex.mediaplayer.command.MediaPlayerCommandManager;
import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;
import com.zalremex.mediaplayer.externalcontrols.ExternalControlsMenu;
import com.zalremex.mediaplayer.externalcontrols.ExternalMediaControl;
import com.zalremex.mediaplayer.externalcontrols.ExternalMediaControlsMenuListener;
import com.zalremex.mediaplayer.externalcontrols.ExternalMediaControlsMenuManager;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerErrorEvent;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerStateChangedEvent;
import com.zalremex.mediaplayer.playback.PlaybackSession;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.speech.NarrationManager;
import com.zalremex.mediaplayer.speech.NarratorUtils;
import com.zalremex.smokyinklibrary.app.AppUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaSessionInteractionManager {

    private Context context;
    private MediaSessionCompat mediaSession;
    private final MediaSessionPlaybackStateMediaListener mediaSessionPlaybackStateMediaListener =
            new MediaSessionPlaybackStateMediaListener();
    private NarrationMenuListener externalControlsMenuListener = new NarrationMenuListener();
    /**
     * Chosen once, from the notification-mode preference, when this manager is built; a later
     * preference change does not swap it.
     */
    private CommandNotifier commandNotifier;

    public MediaSessionInteractionManager(Context context) {
        this.context = context;
        commandNotifier = buildCommandNotifier(context);
    }

    private CommandNotifier buildCommandNotifier(Context context) {
        if (prefsManager().externalMediaCommandNotificationMode().shouldNotifyUser()) {
            return new DefaultCommandNotifier(context);
        } else {
            return new NoNotificationCommandNotifier();
        }
    }

    public void initialise() {
        // The session must exist before its playback state, callback and metadata can be set, so
        // it is created first.
        createMediaSession();
        updateMediaSessionPlaybackState(mediaPlayer().isReadyToPlay());
        mediaSession.setCallback(new MediaSessionEventsCallback());
        updateMediaMetadata();
        // For DefaultCommandNotifier the sounds load in the background, so presses soon after this
        // may play nothing.
        commandNotifier.initialise();
    }

    private void createMediaSession() {
        mediaSession = new MediaSessionCompat(context, AppUtils.qualify("MediaSession"));
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS|MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
    }

    private void updateMediaSessionPlaybackState(boolean isReadyToPlay) {
        LogUtils.debug("In updateMediaSessionPlaybackState, isReadyToPlay = " + isReadyToPlay);
        // Advertises play, pause, play/pause and skip next/previous, so controllers send those
        // events to MediaSessionEventsCallback.
        PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);

        // Anything not playing, including a player not yet ready, is reported as PAUSED.
        int newState = mediaPlayer().isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        // Speed 0 while not ready tells controllers the position is not advancing; otherwise the
        // player's own speed is reported.
        float currentPlaybackSpeed = isReadyToPlay ? mediaPlayer().playbackSpeed() : 0f;
        // Non-positive positions are clamped: -1 becomes 0, while 5000 is passed through as is.
        playbackStateBuilder.setState(newState, mediaPlayer().getCurrentPositionMs() > 0 ? mediaPlayer().getCurrentPositionMs() : 0L, currentPlaybackSpeed);

        mediaSession.setPlaybackState(playbackStateBuilder.build());
        // The session is active only while the player is ready to play.
        mediaSession.setActive(isReadyToPlay);
    }

    /**
     * Groups presses that arrive within a short window into one combo. The first press starts the
     * timer and later ones only join the list; when the timer fires, the whole list is resolved to
     * one control and then cleared.
     */
    private class MediaSessionEventsCallback extends MediaSessionCompat.Callback {

        private static final int SINGLE_PRESS_TIMEOUT_MS = 500;

        /**
         * Presses of the current batch in arrival order; empty between batches.
         */
        private List<ExternalMediaControl> registeredMediaControlEvents = new ArrayList<>();
        /**
         * Created with no looper argument, so it posts to the looper of the thread that builds
         * this callback, which is the one running initialise.
         */
        private Handler handler = new Handler();

        @Override
        public void onPlay() {
            processMediaControlEvent(ExternalMediaControl.PLAY);
        }

        @Override
        public void onPause() {
            processMediaControlEvent(ExternalMediaControl.PAUSE);
        }

        @Override
        public void onSkipToPrevious() {
            processMediaControlEvent(ExternalMediaControl.SKIP_TO_PREVIOUS);
        }

        @Override
        public void onSkipToNext() {
            processMediaControlEvent(ExternalMediaControl.SKIP_TO_NEXT);
        }

        private void processMediaControlEvent(ExternalMediaControl control) {
            LogUtils.debug("MediaSessionEventsCallback.processMediaControlEvent, control = " + control);
            registeredMediaControlEvents.add(control);

            // Only the press that starts a batch schedules the handler; for example, PLAY then
            // PLAY within the window gives one scheduled run that sees both.
            if (isFirstEvent()) {
                scheduleComboClickHandlerAfterDelay();
            }
        }

        private boolean isFirstEvent() {
            return registeredMediaControlEvents.size() == 1;
        }

        private void indicateNoEventsArePending() {
            registeredMediaControlEvents.clear();
        }

        private void scheduleComboClickHandlerAfterDelay() {
            Runnable comboClickHandler = new Runnable() {
                @Override
                public void run() {
                    // Reads the list when it runs, so it includes every press that arrived during
                    // the wait.
                    ExternalMediaControl controlAction = ExternalMediaControl.findControlForCombo(registeredMediaControlEvents);
                    LogUtils.debug("Doing click for " + registeredMediaControlEvents + ", combo found = " + controlAction);
                    performCommandOrMenuAction(controlAction);
                    // Cleared after the action, so the next press counts as the first of a new
                    // batch.
                    indicateNoEventsArePending();
                }
            };
            handler.postDelayed(comboClickHandler, waitForPressesTimeoutMs());
        }

        private void performCommandOrMenuAction(ExternalMediaControl control) {
            if (control == ExternalMediaControl.NOTHING) {
                return;
            }

            // If the menu manager reports the control as handled, the mapped command is skipped.
            if (externalMediaControlsMenuManager().handleExternalControlEvent(control)) {
                LogUtils.debug("MediaSessionEventsCallback.run, " + control + " handled by menu manager");
                return;
            }

            performExternalMediaControlCommand(control);
        }

        private long waitForPressesTimeoutMs() {
            // The wait grows with the longest combo configured: 1000 ms when triple presses are
            // set, 500 ms for double, and 0 when only single presses exist, so the handler is
            // posted with no delay.
            if (ExternalMediaControl.triplePressesAreConfigured(context)) {
                return 1000;
            } else if (ExternalMediaControl.doublePressesAreConfigured(context)) {
                return SINGLE_PRESS_TIMEOUT_MS;
            } else {
                return 0;
            }
        }
    }

    private void performExternalMediaControlCommand(ExternalMediaControl control) {
        String commandId = prefsManager().commandForExternalControl(control);

        // Unknown commands, and commands that need media player focus, are dropped before any
        // sound plays.
        if (!validateCommandForExternalExecution(commandId)) return;

        // The sound is requested before the command runs.
        notifyUserOfCommand(control, commandId);
        performExternalMediaControlCommand(commandId);
    }

    private void performExternalMediaControlCommand(String commandId) {
        CommandContext commandContext = CommandContext.create(context);
        CommandUsage commandUsage = MediaPlayerCommandUtils.command(commandId, CommandSource.EXTERNAL_MEDIA_CONTROLS, commandContext);
        // Tags the usage with the notification mode read from preferences at this moment.
        commandUsage.addAnalytics("ExternalMediaCommandNotificationMode", prefsManager().externalMediaCommandNotificationMode().analyticsTitle());

        MediaPlayerCommandUtils.perform(commandUsage, commandContext);
    }

    private void notifyUserOfCommand(ExternalMediaControl control, String commandId) {
        // Each command decides whether use from external controls makes a sound; the control
        // decides which sound.
        if (app().commandManager().commandDescriptionOrNothing(commandId).shouldNotifyUser(CommandSource.EXTERNAL_MEDIA_CONTROLS)) {
            commandNotifier.notifyUser(control.notifierSound());
        }
    }

    private void updateMediaSessionError(String errorMessage) {
        PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder();
        // Position unknown and speed 0, since an error state carries no progress.
        playbackStateBuilder.setState(PlaybackStateCompat.STATE_ERROR, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0f);
        playbackStateBuilder.setErrorMessage(errorMessage);
        mediaSession.setPlaybackState(playbackStateBuilder.build());
        // Stays inactive until a later state change with the player ready sets it active again.
        mediaSession.setActive(false);
    }

    private boolean validateCommandForExternalExecution(String commandId) {
        if (!commandManager().commandExists(commandId)) {
            LogUtils.debug("Command not found '" + commandId + "'");
            return false;
        }

        if (commandManager().commandDescription(commandId).requiresMediaPlayerFocus()) {
            LogUtils.debug("Can't perform command '" + commandId + "' because it requires media focus");
            return false;
        }

        return true;
    }

    public void cleanup() {
        // The notifier is cleaned up first, then the session is deactivated and released; methods
        // that touch the session must not follow unless initialise runs again.
        commandNotifier.cleanup();
        mediaSession.setActive(false);
        mediaSession.release();
    }

    private PrefsManager prefsManager() {
        return app().prefsManager();
    }

    private PlaybackSession currentSession() {
        return playbackSessionManager().currentSession();
    }

    private PlaybackSessionManager playbackSessionManager() {
        return app().playbackSessionManager();
    }

    private App app() {
        return App.app(context);
    }

    private MediaPlayerCommandManager commandManager() {
        return app().commandManager();
    }

    private MediaPlayer mediaPlayer() {
        // Resolved through the current playback session on every call, so it follows session
        // switches instead of caching a player.
        return currentSession().mediaPlayer();
    }

    public void registerWithMediaPlayer() {
        // Needs initialise first, because updateMediaMetadata writes to the session;
        // unregisterFromMediaPlayer removes these same listener objects.
        mediaPlayer().addMediaPlayerListener(mediaSessionPlaybackStateMediaListener);
        externalMediaControlsMenuManager().addMenuListener(externalControlsMenuListener);
        updateMediaMetadata();
    }

    private void updateMediaMetadata() {
        mediaSession.setMetadata(buildMediaMetadata());
    }

    public void unregisterFromMediaPlayer() {
        mediaPlayer().removeMediaPlayerListener(mediaSessionPlaybackStateMediaListener);
        externalMediaControlsMenuManager().removeMenuListener(externalControlsMenuListener);
    }

    public void handleMediaButtonIntentIfApplicable(Intent intent) {
        try {
            // The support library turns the key event into calls on MediaSessionEventsCallback;
            // any exception is logged as a warning and not rethrown.
            MediaButtonReceiver.handleIntent(mediaSession, intent);
        } catch (Exception e) {
            LogUtils.warn("Error trying to handle the media button intent: " + e.getMessage());
        }
    }

    private MediaMetadataCompat buildMediaMetadata() {
        // Rebuilt from the current media item and player on each call; duration is in
        // milliseconds.
        return new MediaMetadataCompat.Builder()
                    .putString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE, mediaItem().title())
                    .putString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ALBUM, mediaItem().album())
                    .putString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ARTIST, mediaItem().artist())
                    .putLong(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DURATION, mediaPlayer().getDurationMs())
                    .build();
    }

    private MediaItem mediaItem() {
        return currentSession().mediaItem();
    }

    private ExternalMediaControlsMenuManager externalMediaControlsMenuManager() {
        return app().externalMediaControlsMenuManager();
    }

    private final class MediaSessionPlaybackStateMediaListener extends BaseMediaPlayerListener {

        @Override
        public void onMediaPlayerStateChanged(MediaPlayerStateChangedEvent event) {
            // Each state change writes a complete new playback state, which replaces any earlier
            // error state.
            updateMediaSessionPlaybackState(event.isReadyToPlay());
        }

        @Override
        public void onMediaPlayerError(MediaPlayerErrorEvent event) {
            // The exception's message becomes the session's error text.
            updateMediaSessionError(event.exception().getMessage());
        }
    }

    /**
     * Turns external menu events into speech, and plays a click sound just before an item runs.
     */
    private class NarrationMenuListener implements ExternalMediaControlsMenuListener {

        @Override
        public void menuOpened(ExternalControlsMenu menu) {
            // Example: a menu titled Speed with Fast highlighted says "Speed open" and then
            // "Fast".
            narrate(menu.title() + " open", menu.highlightedItem().title());
        }

        @Override
        public void menuItemChanged(ExternalControlsMenu menu) {
            narrate(menu.highlightedItem().title());
        }

        @Override
        public void menuItemAboutToBeExecuted(ExternalControlsMenu menu) {
            // Cuts off any phrase still being spoken, then plays the single-press sound.
            stopNarration();
            commandNotifier.notifyUser(CommandNotifierSound.SINGLE_PRESS);
        }

        private void stopNarration() {
            narrator().stopNarration();
        }

        @Override
        public void menuClosed(ExternalControlsMenu menu) {
            narrate(menu.title() + " closed");
        }

        private void narrate(String... phrases) {
            List<String> splitUpPhrases = NarratorUtils.friendlyNarrationPhrases(phrases);
            narrator().narrateImmediately(splitUpPhrases);
        }

        private NarrationManager narrator() {
            return App.app(context).narrator();
        }
    }
}
