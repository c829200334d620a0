/*
 * Looks up, creates and prunes stored media rows through the ORMLite DAO from DatabaseHelper.
 * fetchOrCreateMediaItem first searches by the item's canonical URI and only inserts a new row
 * when nothing matches. The delete methods use raw SQL so that they remove only rows that no
 * annotation or media_progress row points to. Rows that are still referenced survive every call.
 */
package com.zalremex.mediaplayer.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;

import java.sql.SQLException;

public class StoredMediaItemDao {

    //NOTE: keep these in sync
    private static final String DELETE_ALL_UNUSED_MEDIA_ITEMS = "DELETE\n" +
            "FROM media_item\n" +
            "WHERE NOT EXISTS (\n" +
            " SELECT annotation.media_id\n" +
            " FROM annotation\n" +
            " WHERE annotation.media_id = media_item._id\n" +
            ")\n" +
            "AND NOT EXISTS (\n" +
            " SELECT media_progress.media_id\n" +
            " FROM media_progress\n" +
            " WHERE media_progress.media_id = media_item._id\n" +
            ")";

    /**
     * Same filter as the bulk delete, narrowed to one _id. It is bound through the single '?'
     * placeholder, so a referenced item is left in place and zero rows change.
     */
    private static final String DELETE_UNUSED_MEDIA_ITEM = "DELETE\n" +
            "FROM media_item\n" +
            "WHERE NOT EXISTS (\n" +
            " SELECT annotation.media_id\n" +
            " FROM annotation\n" +
            " WHERE annotation.media_id = media_item._id\n" +
            ")\n" +
            "AND NOT EXISTS (\n" +
            " SELECT media_progress.media_id\n" +
            " FROM media_progress\n" +
            " WHERE media_progress.media_id = media_item._id\n" +
            ")\n" +
            "AND media_item._id = ?";

    private static final String DELETE_MEDIA_ITEM_FRAGMENT = "DELETE\n" +
            "FROM media_item\n" +
            "WHERE NOT EXISTS (\n" +
            " SELECT annotation.media_id\n" +
            " FROM annotation\n" +
            " WHERE annotation.media_id = media_item._id\n" +
            ")\n" +
            "AND NOT EXISTS (\n" +
            " SELECT media_progress.media_id\n" +
            " FROM media_progress\n" +
            " WHERE media_progress.media_id = media_item._id\n" +
            ")";

    /**
     * The id is passed as a string argument to updateRaw and bound to the '?'. If the item is
     * still referenced, the call completes without deleting anything.
     */
    public static void deleteUnusedMediaItem(StoredMediaItem mediaItem, DatabaseHelper databaseHelper) throws SQLException {
        databaseHelper.mediaItemDao().updateRaw(DELETE_UNUSED_MEDIA_ITEM, Long.toString(mediaItem.id()));
    }

    public static void deleteAllUnusedMediaItems(DatabaseHelper databaseHelper) throws SQLException {
        databaseHelper.mediaItemDao().updateRaw(DELETE_ALL_UNUSED_MEDIA_ITEMS);
    }

    /**
     * Returns the existing row whose uri column equals mediaItem.canonicalUri(). If there is none,
     * it inserts and returns a new row built from mediaUri, the item's metadata and durationMs.
     */
    public static StoredMediaItem fetchOrCreateMediaItem(String mediaUri, MediaItem mediaItem, long durationMs,
                                                         DatabaseHelper databaseHelper) throws SQLException {
        Dao<StoredMediaItem, Long> mediaItemDao = databaseHelper.mediaItemDao();

        QueryBuilder<StoredMediaItem, Long> builder = mediaItemDao.queryBuilder();
        Where<StoredMediaItem, Long> where = builder.where();
        // SelectArg sends the URI as a bound parameter rather than splicing it into the SQL, so
        // quotes or other special characters in a URI cannot change the query.
        SelectArg selectArg = new SelectArg(mediaItem.canonicalUri());
        where.eq("uri", selectArg);
        // queryForFirst yields null when no row matches, which is the signal to create one below.
        StoredMediaItem storedMediaItem = mediaItemDao.queryForFirst(builder.prepare());

        if (storedMediaItem == null) {
            storedMediaItem = createStoredMediaItem(mediaUri, mediaItem, durationMs, databaseHelper);
        }

        return storedMediaItem;
    }

    /**
     * Copies the metadata onto a new entity and inserts it. The stored uri is the mediaUri
     * argument, not the canonical URI used for the lookup.
     */
    private static StoredMediaItem createStoredMediaItem(String mediaUri, MediaItem mediaItem,
                                                         long durationMs, DatabaseHelper databaseHelper) throws SQLException {
        StoredMediaItem storedMediaItem = new StoredMediaItem();

        storedMediaItem.uri(mediaUri);
        storedMediaItem.title(mediaItem.title());
        storedMediaItem.mediaType(mediaItem.mediaType());
        storedMediaItem.mimeType(mediaItem.mimeType());
        storedMediaItem.artist(mediaItem.artist());
        storedMediaItem.album(mediaItem.album());
        storedMediaItem.durationMs(durationMs);

        // create() inserts the row. The returned object is the same instance that was passed in.
        databaseHelper.mediaItemDao().create(storedMediaItem);

        return storedMediaItem;
    }
}
