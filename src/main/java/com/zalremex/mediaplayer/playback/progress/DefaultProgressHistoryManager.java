/*
 * Saves and restores how far each media item has been played, keyed by its canonical URI, in a
 * database through ORMLite, and reports session start and end to analytics. Restoring runs a
 * background transaction that finds or creates the progress row, then applies its position, A-B
 * segment and speed to the player and may start playback. Storing snapshots the player's state on
 * the calling thread and writes it in a background transaction. A player listener, added by
 * initialise and removed by cleanup, saves a missing duration once playback reports a valid one
 * and logs the session start; trackedMediaDurationMs is shared by that listener and the restore
 * step.
 */
package com.zalremex.mediaplayer.playback.progress;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.zalremex.dblibrary.DatabaseCommand;
import com.zalremex.dblibrary.DatabaseHelperUtils;
import com.zalremex.mediaplayer.MediaUtils;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.background.BaseThreadCommand;
import com.zalremex.mediaplayer.background.ThreadManager;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.database.DatabaseHelper;
import com.zalremex.mediaplayer.database.MediaItemProgress;
import com.zalremex.mediaplayer.database.StoredMediaItem;
import com.zalremex.mediaplayer.database.StoredMediaItemDao;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerActionSource;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerStateChangedEvent;
import com.zalremex.mediaplayer.segments.ABRepeatManager;
import com.zalremex.mediaplayer.zoom.ZoomGesturesManager;

import java.sql.SQLException;
import java.util.Date;

public class DefaultProgressHistoryManager implements ProgressHistoryManager {

    private final MediaPlayer mediaPlayer;
    private final MediaItem mediaItem;
    private final ABRepeatManager abRepeatManager;
    private final ThreadManager threadManager;
    private final PrefsManager prefsManager;
    private final AnalyticsManager analyticsManager;
    private final Context context;
    /**
     * Kept in a field so that the same listener object is added in initialise and removed in
     * cleanup.
     */
    private final MediaPlayerListener updateMediaDurationListener = new MediaDurationUpdateListener();
    /**
     * Duration known to be stored for this item: 0 until the restore step copies it from the
     * stored item or the listener records the player's duration.
     */
    private long trackedMediaDurationMs = 0;

    private ZoomGesturesManager zoomGesturesManager;
    /**
     * Set on the first player state change so that session-start analytics is sent once per
     * manager; nothing resets it, not even cleanup.
     */
    private boolean progressHistoryFullyInitialised = false;

    public DefaultProgressHistoryManager(MediaPlayer mediaPlayer, MediaItem mediaItem, ABRepeatManager abRepeatManager, ZoomGesturesManager zoomGesturesManager, ThreadManager threadManager, PrefsManager prefsManager, AnalyticsManager analyticsManager, Context context) {
        this.mediaPlayer = mediaPlayer;
        this.mediaItem = mediaItem;
        this.abRepeatManager = abRepeatManager;
        this.zoomGesturesManager = zoomGesturesManager;
        this.threadManager = threadManager;
        this.prefsManager = prefsManager;
        this.analyticsManager = analyticsManager;
        this.context = context;
    }

    @Override
    public void initialise() {
        mediaPlayer().addMediaPlayerListener(updateMediaDurationListener);
    }

    @Override
    public void cleanup() {
        mediaPlayer().removeMediaPlayerListener(updateMediaDurationListener);
    }

    @Override
    public void updateProgress(CommandSource commandSource) {
        // The snapshot is built here, before the handoff, so the stored position and speed are
        // those at the moment of the call rather than when the background work runs.
        ProgressSettings progressSettings = progressSettings(mediaPlayer().getDurationMs());
        threadManager().executeInBackground(new StoreSessionBackgroundCommand(progressSettings), "Storing media progress");

        // Analytics uses the same snapshot and is sent at once, without waiting for the database
        // write.
        analyticsManager.trackMediaSessionEnded(mediaItem,
                progressSettings,
                zoomGesturesManager.zoomLevel(),
                prefsManager.videoZoomMode(),
                prefsManager.resumePlaybackPosition(),
                commandSource);
    }

    private ProgressSettings progressSettings(long mediaDurationMs) {
        return new ProgressSettings(mediaDurationMs,
                playbackPositionMs(),
                mediaCompletedDate(),
                abRepeatManager.startTimeMs(),
                abRepeatManager.endTimeMs(),
                playbackSpeed());
    }

    private float playbackSpeed() {
        return mediaPlayer().playbackSpeed();
    }

    private Date mediaCompletedDate() {
        // Stamped with the time of this call, not the moment playback finished; null while the
        // media has not completed.
        return mediaPlayer().hasCompleted() ? new Date() : null;
    }

    /**
     * If media has completed then returns an unknown position
     */
    private long playbackPositionMs() {
        // A later restore then hands this value to seekToTime instead of the end position, and
        // seekToTime jumps to the beginning whenever MediaUtils.timeIsValid rejects a value.
        return mediaPlayer().hasCompleted() ? MediaConstants.UNKNOWN_POSITION : mediaPlayer().getCurrentPositionMs();
    }

    private ThreadManager threadManager() {
        return threadManager;
    }

    @Override
    public void initOrRestoreProgress(boolean resumeVideoImmediately, long initialMediaPositionMs) {
        // Only the lookup or creation of the row runs in the background; the player is changed
        // afterwards in RestoreSessionCommand.doForegroundWork.
        threadManager().executeInBackground(new RestoreSessionCommand(resumeVideoImmediately, initialMediaPositionMs), "Restoring media progress");
    }

    private MediaPlayer mediaPlayer() {
        return mediaPlayer;
    }

    private MediaItemProgress updateTrackingMediaProgress(ProgressSettings progressSettings) {
        return DatabaseHelperUtils.runTransaction(new UpdateMediaProgress(progressSettings), context, DatabaseHelper.class);
    }

    private MediaItemProgress startTrackingMediaProgress(ProgressSettings progressSettings) {
        return DatabaseHelperUtils.runTransaction(new CreateMediaProgressIfNotExists(progressSettings), context, DatabaseHelper.class);
    }

    /**
     * Used when a row is created: no position, no completion date, both segment bounds unknown,
     * and the speed from preferences. When a row already exists, CreateMediaProgressIfNotExists
     * ignores these values and only refreshes the played date.
     */
    private ProgressSettings defaultProgressSettings(long mediaDurationMs) {
        return new ProgressSettings(mediaDurationMs, MediaConstants.UNKNOWN_POSITION, null,
                MediaConstants.UNKNOWN_POSITION, MediaConstants.UNKNOWN_POSITION,
                prefsManager.defaultPlaybackSpeed());
    }

    private void trackPlayedDate(MediaItemProgress mediaItemProgress) {
        mediaItemProgress.playedDate(TimeUtils.now());
    }

    private void trackProgressSettings(MediaItemProgress mediaItemProgress, ProgressSettings progressSettings) {
        // The position is overwritten on every store, including with the unknown position after
        // the media completes.
        mediaItemProgress.playbackPositionMs(progressSettings.playbackPositionMs());
        // Keeps the first completion date: once the row reports completion, neither a later date
        // nor the null from an unfinished session replaces it.
        if (!mediaItemProgress.hasCompleted()) {
            mediaItemProgress.completedDate(progressSettings.mediaCompletedDate());
        }
        mediaItemProgress.segmentRepeatStartTimeMs(progressSettings.segmentRepeatStartTimeMs());
        mediaItemProgress.segmentRepeatEndTimeMs(progressSettings.segmentRepeatEndTimeMs());
        mediaItemProgress.playbackSpeed(progressSettings.playbackSpeed());
    }

    private void seekToTime(long mediaPositionMs) {
        // A position that fails the validity check is not passed to the player; playback goes back
        // to the start instead.
        if (MediaUtils.timeIsValid(mediaPositionMs, mediaPlayer())) {
            mediaPlayer().seekTo(mediaPositionMs);
        } else {
            MediaUtils.jumpToBeginning(mediaPlayer());
        }
    }

    private void restoreABRepeatSettings(Long segmentRepeatStartTimeMs, Long segmentRepeatEndTimeMs) {
        // A segment is restored only when both bounds are stored; a single stored bound is
        // ignored.
        if (segmentRepeatStartTimeMs != null && segmentRepeatEndTimeMs != null) {
            abRepeatManager.markABRepeat(segmentRepeatStartTimeMs, segmentRepeatEndTimeMs);
        }
    }

    private void restorePlaybackSpeed(float playbackSpeed) {
        mediaPlayer().changePlaybackSpeed(playbackSpeed);
    }

    private String canonicalUri() {
        return mediaItem.canonicalUri();
    }

    private class StoreSessionBackgroundCommand extends BaseThreadCommand<MediaItemProgress> {
        private final ProgressSettings progressSettings;

        public StoreSessionBackgroundCommand(ProgressSettings progressSettings) {
            this.progressSettings = progressSettings;
        }

        @Override
        public MediaItemProgress executeBackground() {
            return updateTrackingMediaProgress(progressSettings);
        }
    }

    /**
     * Runs in two phases: executeBackground finds or creates the row, and doForegroundWork
     * receives that row and applies it to the player in order: duration, seek, A-B segment, speed,
     * then play.
     */
    private class RestoreSessionCommand extends BaseThreadCommand<MediaItemProgress> {
        private final boolean shouldAutoPlay;
        private long initialMediaPositionMs;

        public RestoreSessionCommand(boolean shouldAutoPlay, long initialMediaPositionMs) {
            this.shouldAutoPlay = shouldAutoPlay;
            this.initialMediaPositionMs = initialMediaPositionMs;
        }

        @Override
        public MediaItemProgress executeBackground() {
            // The player's current duration matters only on the creation path, where it is handed
            // to StoredMediaItemDao.fetchOrCreateMediaItem.
            return startTrackingMediaProgress(defaultProgressSettings(mediaPlayer().getDurationMs()));
        }

        @Override
        protected void doForegroundWork(MediaItemProgress mediaItemProgress) {
            // Copied from the stored item so the listener can tell whether a valid duration is
            // already saved; if durationIsValid rejects it, the listener stores the player's
            // duration once playback is running.
            trackedMediaDurationMs = mediaItemProgress.mediaItem().durationMs();
            seekToRelevantPosition(mediaItemProgress);
            restoreABRepeatSettings(mediaItemProgress.segmentRepeatStartTimeMs(), mediaItemProgress.segmentRepeatEndTimeMs());
            restorePlaybackSpeed(mediaItemProgress.playbackSpeed());
            // Playback starts last, so it begins only after the seek, segment and speed have been
            // applied.
            autoPlayMedia();
        }

        private void seekToRelevantPosition(MediaItemProgress mediaItemProgress) {
            // A valid explicit start position wins over the resume preference; with neither, no
            // seek is made.
            if (MediaUtils.timeIsValid(initialMediaPositionMs, mediaPlayer())) {
                seekToTime(initialMediaPositionMs);
            } else if (prefsManager.resumePlaybackPosition()) {
                seekToTime(mediaItemProgress.playbackPositionMs());
            }
        }

        private void autoPlayMedia() {
            if (shouldAutoPlay) {
                mediaPlayer().play(MediaPlayerActionSource.APP);
            }
        }
    }

    /**
     * Returns the progress row for the item's URI: an existing row with only its played date
     * refreshed, or a new media item and progress row built from progressSettings.
     */
    private final class CreateMediaProgressIfNotExists implements DatabaseCommand<MediaItemProgress, DatabaseHelper> {

        private final ProgressSettings progressSettings;

        public CreateMediaProgressIfNotExists(ProgressSettings progressSettings) {
            this.progressSettings = progressSettings;
        }

        @Override
        public MediaItemProgress runWith(DatabaseHelper databaseHelper) throws SQLException {
            MediaItemProgress mediaItemProgress = fetchMediaItemProgress(databaseHelper);

            if (mediaItemProgress == null) {
                return createMediaItemProgress(databaseHelper);
            }
            return updateProgressPlayed(mediaItemProgress, databaseHelper);
        }

        private MediaItemProgress fetchMediaItemProgress(DatabaseHelper databaseHelper) throws SQLException {
            Dao<StoredMediaItem, Long> mediaItemDao = databaseHelper.mediaItemDao();
            Dao<MediaItemProgress, Long> mediaProgressDao = databaseHelper.mediaProgressDao();
            QueryBuilder<StoredMediaItem, Long> mediaItemQb = mediaItemDao.queryBuilder();
            // SelectArg binds the URI as a query argument rather than placing it in the SQL text;
            // "uri" must match StoredMediaItem's column name.
            mediaItemQb.where().eq("uri", new SelectArg(canonicalUri()));
            // Joins progress rows to the media item with that URI and takes the first one; null
            // when the item has never been tracked.
            return mediaProgressDao.queryBuilder().join(mediaItemQb).queryForFirst();
        }

        private MediaItemProgress updateProgressPlayed(MediaItemProgress mediaItemProgress, DatabaseHelper databaseHelper) throws SQLException {
            Dao<MediaItemProgress, Long> mediaProgressDao = databaseHelper.mediaProgressDao();
            // Only the played date changes; position, segment and speed stay as stored, which is
            // what the restore step reads back.
            trackPlayedDate(mediaItemProgress);
            mediaProgressDao.update(mediaItemProgress);
            return mediaItemProgress;
        }

        private MediaItemProgress createMediaItemProgress(DatabaseHelper databaseHelper) throws SQLException {
            // The duration comes from progressSettings: the player's duration during a restore, or
            // 0 when the call is reached from UpdateMediaProgress.
            StoredMediaItem storePersistentMediaItem = StoredMediaItemDao.fetchOrCreateMediaItem(canonicalUri(), mediaItem, progressSettings.durationMs(),databaseHelper);
            return createMediaItemProgress(storePersistentMediaItem, databaseHelper);
        }

        private MediaItemProgress createMediaItemProgress(StoredMediaItem storePersistentMediaItem, DatabaseHelper databaseHelper) throws SQLException {
            MediaItemProgress mediaItemProgress = new MediaItemProgress();
            mediaItemProgress.mediaItem(storePersistentMediaItem);
            // A new row gets the same moment as its created date and its played date.
            mediaItemProgress.createdDate(TimeUtils.now());
            trackPlayedDate(mediaItemProgress);
            trackProgressSettings(mediaItemProgress, progressSettings);
            databaseHelper.mediaProgressDao().create(mediaItemProgress);
            return mediaItemProgress;
        }
    }

    private final class UpdateMediaProgress implements DatabaseCommand<MediaItemProgress, DatabaseHelper> {
        private final ProgressSettings progressSettings;

        public UpdateMediaProgress(ProgressSettings progressSettings) {
            this.progressSettings = progressSettings;
        }

        @Override
        public MediaItemProgress runWith(DatabaseHelper databaseHelper) throws SQLException {
            // Ensures a progress row exists, in this same transaction, before overwriting it.
            // Duration 0 is used only if the media item row has to be created here.
            return updateMediaItemProgress(new CreateMediaProgressIfNotExists(defaultProgressSettings(0)).runWith(databaseHelper), progressSettings, databaseHelper);
        }

        private MediaItemProgress updateMediaItemProgress(MediaItemProgress mediaItemProgress, ProgressSettings progressSettings, DatabaseHelper databaseHelper) throws SQLException {
            Dao<MediaItemProgress, Long> mediaProgressDao = databaseHelper.mediaProgressDao();
            trackPlayedDate(mediaItemProgress);
            // Overwrites position, segment and speed with the session snapshot; the completion
            // date follows the keep-first rule in trackProgressSettings.
            trackProgressSettings(mediaItemProgress, progressSettings);
            mediaProgressDao.update(mediaItemProgress);
            return mediaItemProgress;
        }
    }

    /**
     * Sets duration_ms on every media item row whose uri equals the given URI; if no row matches,
     * nothing changes.
     */
    private final class UpdateMediaDuration implements DatabaseCommand<Void, DatabaseHelper> {
        private final String canonicalUri;
        private final long durationMs;

        public UpdateMediaDuration(String canonicalUri, long durationMs) {
            this.canonicalUri = canonicalUri;
            this.durationMs = durationMs;
        }

        @Override
        public Void runWith(DatabaseHelper databaseHelper) throws SQLException {
            Dao<StoredMediaItem, Long> storedMediaItemDao = databaseHelper.mediaItemDao();

            UpdateBuilder<StoredMediaItem, Long> ub = storedMediaItemDao.updateBuilder();
            ub.updateColumnValue("duration_ms", durationMs);
            ub.where().eq("uri", new SelectArg(canonicalUri));
            ub.update();
            return null;
        }
    }

    /**
     * Runs the duration write through the thread manager's background execution instead of on the
     * thread that delivers player events.
     */
    private class UpdateMediaDurationCommand extends BaseThreadCommand<Void> {
        private final String canonicalUri;
        private final long durationMs;

        public UpdateMediaDurationCommand(String canonicalUri, long durationMs) {
            this.canonicalUri = canonicalUri;
            this.durationMs = durationMs;
        }

        @Override
        public Void executeBackground() {
            return DatabaseHelperUtils.runTransaction(new UpdateMediaDuration(canonicalUri, durationMs), context, DatabaseHelper.class);
        }
    }

    private final class MediaDurationUpdateListener extends BaseMediaPlayerListener {
        @Override
        public void onMediaPlayerStateChanged(MediaPlayerStateChangedEvent mediaPlayerStateChangedEvent) {
            if (shouldUpdateInvalidTrackedDuration(mediaPlayerStateChangedEvent)) {
                // The field is set before the write finishes, so later events skip this branch and
                // the write is issued only once.
                trackedMediaDurationMs = mediaPlayer().getDurationMs();
                updateMediaDuration(trackedMediaDurationMs);
            }

            if (!progressHistoryFullyInitialised) {
                progressHistoryFullyInitialised = true;
                // Sent on the first state change of any kind, with the position and settings the
                // player has at that moment.
                analyticsManager.trackMediaSessionStarted(mediaItem, progressSettings(mediaPlayer().getDurationMs()));
            }
        }

        private boolean shouldUpdateInvalidTrackedDuration(MediaPlayerStateChangedEvent mediaPlayerStateChangedEvent) {
            // All three conditions must hold: no valid duration tracked yet, the player is
            // playing, and the player now reports a valid duration. For example, if
            // durationIsValid rejects 0, an item stored with duration 0 gets its real duration
            // written on the first playing event after the player knows it.
            return !MediaUtils.durationIsValid(trackedMediaDurationMs) && mediaPlayerStateChangedEvent.isPlaying() && MediaUtils.durationIsValid(mediaPlayer().getDurationMs());
        }

        private void updateMediaDuration(long mediaDuration) {
            threadManager().executeInBackground(new UpdateMediaDurationCommand(canonicalUri(), mediaDuration), "Updating the media duration");
        }
    }

}
