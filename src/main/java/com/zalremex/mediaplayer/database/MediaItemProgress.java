/*
 * OrmLite-mapped row of media_progress that records playback state for one stored media item:
 * position, speed, segment-repeat bounds, and the played, completed and created dates. Dates are
 * stored as nullable epoch milliseconds and converted through DatabaseUtils on every get and set.
 * Getters supply defaults for unset columns: a null position or segment bound reads as
 * MediaConstants.UNKNOWN_POSITION, and a zero speed reads as MediaConstants.NORMAL_PLAYBACK_SPEED.
 */
package com.zalremex.mediaplayer.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;

import java.util.Date;

import org.apache.commons.lang3.ObjectUtils;

@DatabaseTable(tableName = "media_progress")
public class MediaItemProgress {

    /**
     * Equals the column name of playedDate, so queries can sort or filter on it.
     */
    public static final String PLAYED_DATE_COL = "played_date";

    /**
     * The id is generated by the database on insert, so it is null until the row is created.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private Long id;

    /**
     * Only the item's _id is stored in media_id; unless the row is refreshed, a loaded progress
     * row holds an item with just that id set.
     */
    @DatabaseField(columnName = "media_id", foreign = true, foreignColumnName = "_id")
    private StoredMediaItem mediaItem;

    @DatabaseField(columnName = "playback_position_ms")
    private Long playbackPositionMs;

    /**
     * A primitive float defaults to 0, and playbackSpeed() treats 0 as "never set".
     */
    @DatabaseField(columnName = "playback_speed")
    private float playbackSpeed;

    @DatabaseField(columnName = "segment_repeat_start_ms")
    private Long segmentRepeatStartTimeMs;

    @DatabaseField(columnName = "segment_repeat_end_ms")
    private Long segmentRepeatEndTimeMs;

    @DatabaseField(columnName = "played_date")
    private Long playedDate;

    @DatabaseField(columnName = "completed_date")
    private Long completedDate;

    @DatabaseField(columnName = "created_date")
    private Long createdDate;

    public Date createdDate() {
        return DatabaseUtils.dateOrNull(createdDate);
    }

    public void createdDate(Date newCreatedDate) {
        this.createdDate = DatabaseUtils.msOrNull(newCreatedDate);
    }

    public Date playedDate() {
        return DatabaseUtils.dateOrNull(playedDate);
    }

    public void playedDate(Date newPlayedDate) {
        this.playedDate = DatabaseUtils.msOrNull(newPlayedDate);
    }

    public StoredMediaItem mediaItem() {
        return mediaItem;
    }

    public void mediaItem(StoredMediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public long playbackPositionMs() {
        // The stored Long is unboxed to long here, with UNKNOWN_POSITION used in place of null.
        return ObjectUtils.defaultIfNull(playbackPositionMs, MediaConstants.UNKNOWN_POSITION);
    }

    public void playbackPositionMs(long playbackPositionMs) {
        this.playbackPositionMs = playbackPositionMs;
    }

    public Date completedDate() {
        return DatabaseUtils.dateOrNull(completedDate);
    }

    public void completedDate(Date date) {
        completedDate = DatabaseUtils.msOrNull(date);
    }

    /**
     * This tests the raw column, so a progress row counts as completed exactly when a completion
     * date was stored.
     */
    public boolean hasCompleted() {
        return completedDate != null;
    }

    public Long segmentRepeatStartTimeMs() {
        return ObjectUtils.defaultIfNull(segmentRepeatStartTimeMs, MediaConstants.UNKNOWN_POSITION);
    }

    public void segmentRepeatStartTimeMs(Long ms) {
        segmentRepeatStartTimeMs = ms;
    }

    public Long segmentRepeatEndTimeMs() {
        return ObjectUtils.defaultIfNull(segmentRepeatEndTimeMs, MediaConstants.UNKNOWN_POSITION);
    }

    public void segmentRepeatEndTimeMs(Long segmentRepeatEndTimeMs) {
        this.segmentRepeatEndTimeMs = segmentRepeatEndTimeMs;
    }

    public float playbackSpeed() {
        // A stored speed of exactly 0 cannot be told apart from an unset one, so it reads as
        // normal speed.
        return playbackSpeed != 0F ? playbackSpeed : MediaConstants.NORMAL_PLAYBACK_SPEED;
    }

    public void playbackSpeed(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }
}
