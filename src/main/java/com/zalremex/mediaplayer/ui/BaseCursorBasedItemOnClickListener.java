/*
 * Click listener for lists backed by a database cursor. It takes the cursor positioned at the
 * clicked row and maps that row into an entity with the DAO. It then hands the entity and its
 * position to the subclass through handleClickOn.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.Dao;
import com.zalremex.smokyinklibrary.app.ErrorUtils;

import java.sql.SQLException;

public abstract class BaseCursorBasedItemOnClickListener<T> implements AdapterView.OnItemClickListener {

    private Context context;
    private Dao<T, Long> dao;

    protected BaseCursorBasedItemOnClickListener(Context context, Dao<T, Long> dao) {
        this.context = context;
        this.dao = dao;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // For a cursor adapter, getItemAtPosition returns the shared cursor moved to that row. The
        // cast therefore assumes the list is backed by such an adapter.
        Cursor c = (Cursor) adapterView.getItemAtPosition(position);

        // A missing cursor shows an error to the user and returns without calling handleClickOn.
        if (c == null) {
            ErrorUtils.displayError("Couldn't find the selected item", context);
            return;
        }

        // Declared outside the try so the error message can include it. It is still null if the
        // mapping itself threw.
        T item = null;

        try {
            // Maps the cursor's current row as a full select-star row, so the query behind the
            // list must return all of the entity's columns.
            item = dao.mapSelectStarRow(new AndroidDatabaseResults(c, null, false));
            handleClickOn(item, position);
        } catch (SQLException e) {
            // A mapping failure is rethrown unchecked, so it escapes onItemClick rather than being
            // shown to the user.
            throw ErrorUtils.toRuntimeException("Error handling the click on item " + item, e);
        }
    }

    /**
     * @param item     the item mapped from the clicked row
     * @param position the position of the clicked row
     */
    protected abstract void handleClickOn(T item, int position);
}
