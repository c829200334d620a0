/*
 * OrmLite database helper for the app's timeshift.db SQLite file that exposes one DAO per
 * persisted entity. Each accessor gets its DAO from getDao on the first call and caches it in a
 * field, so later calls on the same helper return the same DAO. The schema version goes both to
 * the base constructor and to dbVersion, and both read one constant.
 */
package com.zalremex.mediaplayer.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.zalremex.dblibrary.BaseDatabaseHelper;
import com.zalremex.mediaplayer.annotations.Annotation;
import com.zalremex.mediaplayer.content.MediaContentPlaylistItem;
import com.zalremex.mediaplayer.favourites.Favourite;

import java.sql.SQLException;

public class DatabaseHelper extends BaseDatabaseHelper {


    private static final String DATABASE_NAME = "timeshift.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 5;

    // the DAO objects we use to access the database
    private Dao<StoredMediaItem, Long> mediaItemDao;
    private Dao<MediaItemProgress, Long> mediaProgressDao;
    private Dao<Annotation, Long> annotationDao;
    private Dao<MediaContentPlaylistItem, Long> contentMediaItemsDao;
    private Dao<Favourite, Long> favouriteDao;

    public DatabaseHelper(Context applicationContext) {
        super(applicationContext, DATABASE_NAME, DATABASE_VERSION);
    }

    /*
     * Add any new objects here
     */

    public Dao<StoredMediaItem, Long> mediaItemDao() throws SQLException {
        // If getDao throws SQLException the field stays null, so the next call tries again.
        if (mediaItemDao == null) {
            mediaItemDao = getDao(StoredMediaItem.class);
        }
        return mediaItemDao;
    }

    public Dao<MediaItemProgress, Long> mediaProgressDao() throws SQLException {
        if (mediaProgressDao == null) {
            mediaProgressDao = getDao(MediaItemProgress.class);
        }
        return mediaProgressDao;
    }

    public Dao<Annotation, Long> annotationDao() throws SQLException {
        if (annotationDao == null) {
            annotationDao = getDao(Annotation.class);
        }
        return annotationDao;
    }

    public Dao<MediaContentPlaylistItem, Long> contentMediaItemsDao() throws SQLException {
        if (contentMediaItemsDao == null) {
            contentMediaItemsDao = getDao(MediaContentPlaylistItem.class);
        }
        return contentMediaItemsDao;
    }

    public Dao<Favourite, Long> favouriteDao() throws SQLException {
        if (favouriteDao == null) {
            favouriteDao = getDao(Favourite.class);
        }
        return favouriteDao;
    }

    /**
     * This reads the same constant passed to the super constructor, so the two values cannot drift
     * apart.
     */
    @Override
    protected int dbVersion() {
        return DATABASE_VERSION;
    }
}
