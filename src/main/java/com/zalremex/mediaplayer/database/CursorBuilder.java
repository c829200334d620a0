/*
 * Turns a content query's arguments into some result, such as a cursor or a cursor loader.
 */
package com.zalremex.mediaplayer.database;

import android.net.Uri;

public interface CursorBuilder<T> {
    T build(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);
}
