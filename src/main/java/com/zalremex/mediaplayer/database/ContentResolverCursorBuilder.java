/*
 * CursorBuilder that queries the context's ContentResolver directly and returns the cursor on the
 * calling thread. The caller owns the returned cursor and must close it.
 */
package com.zalremex.mediaplayer.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ContentResolverCursorBuilder implements CursorBuilder<Cursor> {
    private Context context;

    public ContentResolverCursorBuilder(Context context) {
        this.context = context;
    }

    @Override
    public Cursor build(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
