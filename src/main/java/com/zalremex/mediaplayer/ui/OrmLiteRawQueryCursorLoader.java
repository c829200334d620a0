package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.AsyncTaskLoader;

import com.j256.ormlite.dao.Dao;

/**
 * Loads the cursor of a raw SQL query in the background, for queries that a PreparedQuery cannot
 * express, such as joins with a grouped subquery. It reloads whenever the DAO reports a change,
 * so edits made through that DAO show up in the list. The rows are not mapped to T; the adapter
 * reads the cursor's columns itself.
 */
public class OrmLiteRawQueryCursorLoader<T> extends AsyncTaskLoader<Cursor> implements Dao.DaoObserver {

    private final Dao<T, ?> dao;
    private final String rawQuery;
    private final SQLiteDatabase database;
    private Cursor cursor;

    public OrmLiteRawQueryCursorLoader(Context context, Dao<T, ?> dao, String rawQuery, SQLiteDatabase database) {
        super(context);
        this.dao = dao;
        this.rawQuery = rawQuery;
        this.database = database;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor result = database.rawQuery(rawQuery, null);
        // Counting runs the query here, on the background thread, rather than when the list
        // first reads the cursor.
        result.getCount();
        return result;
    }

    /**
     * Closes the cursor this one replaces. A result arriving after a reset is closed unused.
     */
    @Override
    public void deliverResult(Cursor newCursor) {
        if (isReset()) {
            closeCursor(newCursor);
            return;
        }
        Cursor oldCursor = cursor;
        cursor = newCursor;
        if (isStarted()) {
            super.deliverResult(newCursor);
        }
        if (oldCursor != newCursor) {
            closeCursor(oldCursor);
        }
    }

    /**
     * Registering again is harmless, because the DAO keeps its observers in a map.
     */
    @Override
    protected void onStartLoading() {
        dao.registerObserver(this);
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (cursor == null || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor canceledCursor) {
        closeCursor(canceledCursor);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        closeCursor(cursor);
        cursor = null;
        dao.unregisterObserver(this);
    }

    /**
     * Called by the DAO after it changed the table. A started loader reloads at once; a stopped
     * one reloads when it starts again.
     */
    @Override
    public void onChange() {
        onContentChanged();
    }

    private static void closeCursor(Cursor cursorToClose) {
        if (cursorToClose != null && !cursorToClose.isClosed()) {
            cursorToClose.close();
        }
    }
}
