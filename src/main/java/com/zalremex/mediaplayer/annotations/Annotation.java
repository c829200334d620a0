/*
 * Stores one bookmark or clip of a media item through ORMLite and serializes it through Jackson,
 * which skips the database id and the owning media item. The type and created date are kept in raw
 * form, as a key string and as epoch milliseconds, and are converted in the accessors. Positions
 * that were never set read back as the unknown-position constant.
 */
package com.zalremex.mediaplayer.annotations;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalremex.mediaplayer.database.DatabaseUtils;
import com.zalremex.mediaplayer.database.StoredMediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.ObjectUtils;

@DatabaseTable(tableName = "annotation")
@JsonPropertyOrder({"title", "description", "startPositionMs", "endPositionMs", "createdDate", "type"})
public class Annotation implements Serializable {

    // Column names used by queries and cursor reads; they must match the columnName values on the
    // fields below, or type filters and cursor lookups would miss.
    public static final String TYPE_COL = "type";
    public static final String TITLE_COL = "title";
    public static final String DESCRIPTION_COL = "description";
    public static final String START_POS_COL = "start_position_ms";
    public static final String END_POSITION_MS = "end_position_ms";
    public static final String CREATED_DATE_COL = "created_date";
    public static final String ID_COL = "_id";
    public static final String MEDIA_ID = "media_id";

    @DatabaseField(columnName = "_id", generatedId = true)
    @JsonIgnore
    private Long id;
    // Foreign key to the media item; foreignAutoRefresh makes ORMLite load the full item whenever
    // an annotation is read.
    @DatabaseField(columnName = MEDIA_ID, foreign = true, foreignAutoRefresh = true)
    @JsonIgnore
    private StoredMediaItem mediaItem;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "description")
    private String description;
    @DatabaseField(columnName = "type")
    private String type;
    @DatabaseField(columnName = START_POS_COL)
    private Long startPositionMs;
    @DatabaseField(columnName = END_POSITION_MS)
    private Long endPositionMs;
    @DatabaseField(columnName = CREATED_DATE_COL)
    private Long createdDate;

    public StoredMediaItem mediaItem() {
        return mediaItem;
    }

    public void mediaItem(StoredMediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public String title() {
        return title;
    }

    public void title(String title) {
        this.title = title;
    }

    public String description() {
        return description;
    }

    public void description(String description) {
        this.description = description;
    }

    // A null or unknown stored key comes back as BOOKMARK, because findByDbKey falls back to it.
    public AnnotationType type() {
        return AnnotationType.findByDbKey(type);
    }

    // Jackson uses this String overload when reading. The key is passed through the enum, so an
    // unrecognized key is stored as the bookmark key.
    @JsonProperty
    public void type(String annotationDbKey) {
        type(AnnotationType.findByDbKey(annotationDbKey));
    }

    public void type(AnnotationType annotationType) {
        this.type = annotationType.dbKey();
    }

    // The field holds milliseconds; DatabaseUtils converts it here so JSON carries a Date instead
    // of a raw number.
    @JsonProperty
    public Date createdDate() {
        return DatabaseUtils.dateOrNull(createdDate);
    }

    @JsonProperty
    public void createdDate(Date createdDate) {
        this.createdDate = DatabaseUtils.msOrNull(createdDate);
    }

    // A null column, for example in a row that never got positions, reads back as
    // MediaConstants.UNKNOWN_POSITION instead of failing to unbox.
    public long startPositionMs() {
        return ObjectUtils.defaultIfNull(startPositionMs, MediaConstants.UNKNOWN_POSITION);
    }

    public void startPositionMs(long startPosition) {
        this.startPositionMs = startPosition;
    }

    public long endPositionMs() {
        return ObjectUtils.defaultIfNull(endPositionMs, MediaConstants.UNKNOWN_POSITION);
    }

    public void endPositionMs(long endPositionMs) {
        this.endPositionMs = endPositionMs;
    }

    // Unboxes the id, so calling this while id is still null throws a NullPointerException.
    public long id() {
        return id;
    }

    public void id(Long idVal) {
        this.id = idVal;
    }

}
