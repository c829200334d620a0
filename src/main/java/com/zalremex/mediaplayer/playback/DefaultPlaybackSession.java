/*
 * Builds and owns the managers for one playback of a media item on a given player. The constructor
 * wires the AB repeat, annotation, clip, subtitle, zoom, progress history, rewind-after-pause and
 * device managers around the shared player, the session's playback mode manager and analytics.
 * initialise() starts progress history and the engagement watcher, restoreLastSessionSettings()
 * and storeSession() read and write progress through the progress history manager, and start()
 * only marks the session as started. end() clears both flags, cleans up the managers one at a time
 * and then stops and releases the player. Identity is the session key alone.
 */
package com.zalremex.mediaplayer.playback;

import android.content.Context;
import android.util.Log;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.annotations.AnnotationManager;
import com.zalremex.mediaplayer.annotations.AnnotationPersistence;
import com.zalremex.mediaplayer.annotations.DefaultAnnotationManager;
import com.zalremex.mediaplayer.background.ThreadManager;
import com.zalremex.mediaplayer.clips.ClipManager;
import com.zalremex.mediaplayer.clips.DefaultClipManager;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.device.DefaultDeviceManager;
import com.zalremex.mediaplayer.device.DeviceManager;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.playback.progress.DefaultProgressHistoryManager;
import com.zalremex.mediaplayer.playback.progress.ProgressHistoryManager;
import com.zalremex.mediaplayer.pro.licence.FeatureManager;
import com.zalremex.mediaplayer.pro.licence.InappInventoryManager;
import com.zalremex.mediaplayer.rewindafterpause.DefaultRewindAfterPauseManager;
import com.zalremex.mediaplayer.rewindafterpause.RewindAfterPauseManager;
import com.zalremex.mediaplayer.segments.ABRepeatManager;
import com.zalremex.mediaplayer.segments.DefaultABRepeatManager;
import com.zalremex.mediaplayer.speech.NarrationManager;
import com.zalremex.mediaplayer.subtitles.interactive.DefaultInteractiveSubtitlesManager;
import com.zalremex.mediaplayer.subtitles.interactive.InteractiveSubtitlesManager;
import com.zalremex.mediaplayer.subtitles.onscreen.DefaultOnscreenSubtitlesManager;
import com.zalremex.mediaplayer.subtitles.onscreen.OnscreenSubtitlesManager;
import com.zalremex.mediaplayer.utils.DefaultMainThreadQueue;
import com.zalremex.mediaplayer.zoom.DefaultZoomGesturesManager;
import com.zalremex.mediaplayer.zoom.ZoomGesturesManager;

import org.apache.commons.lang3.ObjectUtils;

public class DefaultPlaybackSession implements PlaybackSession {

    /**
     * isActive is true from the end of construction until end(); isStarted is true only between
     * start() and end().
     */
    private boolean isActive = false;
    private boolean isStarted = false;
    /**
     * The key is the session's whole identity for equals and hashCode.
     */
    private final PlaybackSessionKey key;
    private final MediaPlayer mediaPlayer;
    private final MediaItem mediaItem;
    private final PlaybackModeManager playbackModeManager;
    private final ABRepeatManager abRepeatManager;
    private final AnnotationManager annotationManager;
    private final ClipManager clipManager;
    private final UserEngagementWatcher userEngagementWatcher;
    private final OnscreenSubtitlesManager onscreenSubtitlesManager;
    private final InteractiveSubtitlesManager interactiveSubtitlesManager;
    private final ZoomGesturesManager zoomGesturesManager;
    private final ProgressHistoryManager progressHistoryManager;
    private final RewindAfterPauseManager rewindAfterPauseManager;
    private final DeviceManager deviceManager;

    public DefaultPlaybackSession(PlaybackSessionKey key,
                                  MediaPlayer mediaPlayer,
                                  MediaItem mediaItem,
                                  PrefsManager prefsManager,
                                  AnalyticsManager analyticsManager,
                                  Context context) {
        this.key = key;
        this.mediaPlayer = mediaPlayer;
        this.mediaItem = mediaItem;
        // The mode manager is created first because the AB repeat, clip and rewind-after-pause
        // managers all take this one instance.
        this.playbackModeManager = new DefaultPlaybackModeManager(analyticsManager);
        App app = App.app(context);
        FeatureManager featureManager = app.featureManager();
        ThreadManager threadManager = app.threadManager();
        InappInventoryManager inappInventoryManager = app.inappInventoryManager();
        AnnotationPersistence annotationPersistence = app.annotationPersistence();
        // A fresh main-thread queue is made for each session, and only the interactive subtitles
        // manager gets it.
        DefaultMainThreadQueue mainThreadQueue = new DefaultMainThreadQueue();
        // The AB repeat and clip managers each need the other. Each is built without the other,
        // and the links are made afterwards through initABRepeatManager and initClipManager.
        this.abRepeatManager = new DefaultABRepeatManager(
                mediaPlayer,
                analyticsManager,
                playbackModeManager,
                prefsManager);
        this.annotationManager = new DefaultAnnotationManager(mediaPlayer, mediaItem, annotationPersistence, abRepeatManager);
        this.clipManager = new DefaultClipManager(
                annotationManager, annotationPersistence,
                mediaPlayer,
                playbackModeManager,
                featureManager, analyticsManager);
        // This has to run after both managers exist, and before the subtitles and progress history
        // managers that are given them are built.
        initABRepeatManager(playbackModeManager, clipManager);
        initClipManager(abRepeatManager);
        this.userEngagementWatcher = new UserEngagementWatcher(mediaPlayer, context);
        this.onscreenSubtitlesManager = new DefaultOnscreenSubtitlesManager(mediaPlayer, mediaItem, analyticsManager,
                app.messageDisplayer());
        this.interactiveSubtitlesManager = new DefaultInteractiveSubtitlesManager(
                mediaPlayer,
                mediaItem, threadManager,
                mainThreadQueue,
                analyticsManager,
                abRepeatManager, clipManager, context);
        this.zoomGesturesManager = new DefaultZoomGesturesManager(analyticsManager, featureManager, inappInventoryManager);
        this.progressHistoryManager = new DefaultProgressHistoryManager(mediaPlayer, mediaItem, abRepeatManager,
                zoomGesturesManager,
                threadManager,
                prefsManager,
                analyticsManager, context);
        // The narrator is shared across the app, not owned by the session, and is passed to the
        // rewind-after-pause manager.
        NarrationManager narrationManager = app.narrator();

        this.rewindAfterPauseManager = new DefaultRewindAfterPauseManager(playbackModeManager, prefsManager,
                mediaPlayer, narrationManager, analyticsManager);
        this.deviceManager = new DefaultDeviceManager(context);
        // The session becomes active only after every manager has been built.
        this.isActive = true;
    }

    /**
     * The cast relies on clipManager being the DefaultClipManager built in the constructor; this
     * completes the link from clips back to AB repeat.
     */
    private void initClipManager(ABRepeatManager abRepeatManager) {
        ((DefaultClipManager)this.clipManager).abRepeatManager(abRepeatManager);
    }

    /**
     * This gives the AB repeat manager its clip manager and passes in the same playback mode
     * manager it was already built with.
     */
    private void initABRepeatManager(PlaybackModeManager playbackModeManager, ClipManager clipManager) {
        DefaultABRepeatManager abRepeatManager = (DefaultABRepeatManager) this.abRepeatManager;
        abRepeatManager.clipManager(clipManager);
        abRepeatManager.playbackModeManager(playbackModeManager);
    }

    @Override
    public MediaPlayer mediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public ABRepeatManager abRepeatManager() {
        return abRepeatManager;
    }


    @Override
    public MediaItem mediaItem() {
        return mediaItem;
    }

    @Override
    public void storeSession(CommandSource source) {
        // Saving a session only updates progress history, tagged with the command source that
        // asked for it.
        progressHistoryManager.updateProgress(source);
    }

    @Override
    public PlaybackSessionKey key() {
        return key;
    }


    @Override
    public void restoreLastSessionSettings(boolean resumePlaybackImmediately, long initialMediaPositionMs) {
        // The resume flag and starting position go straight to progress history, which decides
        // whether to start from the given position or restore the saved one.
        progressHistoryManager.initOrRestoreProgress(resumePlaybackImmediately, initialMediaPositionMs);
    }

    @Override
    public void initialise() {
        progressHistoryManager.initialise();
        userEngagementWatcher.initialise();
    }

    @Override
    public void start() {
        // Starting only sets the flag; no manager is touched.
        isStarted = true;
    }

    @Override
    public void end() {
        // The flags are cleared first, so the session reports inactive while teardown runs.
        isActive = false;
        isStarted = false;
        // Each cleanup catches Throwable and logs a warning, so one failing manager does not stop
        // the rest. Progress history is cleaned first and the player last, so every manager's
        // cleanup runs before the player is stopped and released.
        cleanupProgressHistoryManager();
        cleanupABRepeatManager();
        cleanupAnnotationManager();
        cleanupClipManager();
        cleanupPlaybackModeManager();
        cleanupUserEngagementWatcher();
        cleanupRewindAfterPauseManager();
        cleanupInteractiveSubtitlesManager();
        cleanupMediaPlayer();
    }

    private void cleanupInteractiveSubtitlesManager() {
        try {
            interactiveSubtitlesManager.cleanup();
        } catch (Throwable e) {
            Log.w("Timeshift", "Could not cleanup the interactive subtitles manager", e);
        }
    }

    private void cleanupRewindAfterPauseManager() {
        try {
            rewindAfterPauseManager.cleanup();
        } catch (Throwable e) {
            Log.w("Timeshift", "Could not cleanup the rewind on pause manager", e);
        }
    }

    private void cleanupClipManager() {
        try {
            clipManager.cleanup();
        } catch (Throwable e) {
            Log.w("Timeshift", "Could not cleanup the clip manager", e);
        }
    }

    private void cleanupPlaybackModeManager() {
        try {
            playbackModeManager.cleanup();
        } catch (Throwable e) {
            Log.w("Timeshift", "Could not cleanup the playback mode manager", e);
        }
    }

    private void cleanupUserEngagementWatcher() {
        try {
            userEngagementWatcher.cleanup();
        } catch (Throwable e) {
            Log.w("Timeshift", "Could not cleanup the user engagement watcher", e);
        }
    }

    private void cleanupAnnotationManager() {
        try {
            annotationManager.cleanup();
        } catch (Throwable e) {
            Log.w("Timeshift", "Could not cleanup the annotation manager", e);
        }
    }

    private void cleanupProgressHistoryManager() {
        try {
            progressHistoryManager.cleanup();
        } catch (Throwable e) {
            Log.w("Timeshift", "Could not cleanup the progress history manager", e);
        }
    }

    private void cleanupMediaPlayer() {
        // Stop and release sit in separate try blocks, so the player is still released if stop()
        // throws.
        MediaPlayer mp = mediaPlayer();
        try {
            mp.stop();
        } catch (Throwable e) {
            Log.w("Timeshift", "Could not stop the media player", e);
        }

        try {
            mp.release();
        } catch (Throwable e) {
            Log.w("Timeshift", "Could not release the media player", e);
        }
    }

    private void cleanupABRepeatManager() {
        try {
            abRepeatManager().cleanup();
        } catch (Throwable e) {
            Log.w("Timeshift", "Could not clean up the AB repeat manager", e);
        }
    }

    @Override
    public AnnotationManager annotationManager() {
        return annotationManager;
    }

    @Override
    public ClipManager clipManager() {
        return clipManager;
    }

    @Override
    public PlaybackModeManager playbackModeManager() {
        return playbackModeManager;
    }

    @Override
    public OnscreenSubtitlesManager onscreenSubtitlesManager() {
        return onscreenSubtitlesManager;
    }

    @Override
    public InteractiveSubtitlesManager interactiveSubtitlesManager() {
        return interactiveSubtitlesManager;
    }

    @Override
    public ZoomGesturesManager zoomGesturesManager() {
        return zoomGesturesManager;
    }

    @Override
    public DeviceManager deviceManager() {
        return deviceManager;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public int hashCode() {
        // The hash comes from the key alone, which matches equals: two sessions with equal keys
        // hash the same even if their players differ.
        return key.hashCode();
    }

    @Override
    public boolean equals(Object rhs) {
        if (this == rhs) {
            return true;
        }
        // A null argument or any other PlaybackSession implementation is never equal to this one.
        if (! (rhs instanceof DefaultPlaybackSession)) {
            return false;
        }
        DefaultPlaybackSession rhsDefaultPlaybackSession = (DefaultPlaybackSession) rhs;
        // ObjectUtils.equals is null-safe, so two sessions whose keys are both null count as
        // equal.
        return ObjectUtils.equals(this.key, rhsDefaultPlaybackSession.key);
    }
}
