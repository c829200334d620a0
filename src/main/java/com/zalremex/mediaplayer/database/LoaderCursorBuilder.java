/*
 * CursorBuilder that returns a support-library CursorLoader tied to the media files activity
 * instead of querying at once. The loader runs the same query when the loader framework starts it,
 * so results arrive later rather than on return.
 */
package com.zalremex.mediaplayer.database;

import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zalremex.mediaplayer.ui.MediaFilesActivity;

public class LoaderCursorBuilder implements CursorBuilder<Loader<Cursor>> {

    private final MediaFilesActivity mediaFilesActivity;

    public LoaderCursorBuilder(MediaFilesActivity mediaFilesActivity) {
        this.mediaFilesActivity = mediaFilesActivity;
    }

    @Override
    public Loader<Cursor> build(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return new CursorLoader(mediaFilesActivity, uri, projection, selection, selectionArgs, sortOrder);
    }

}
