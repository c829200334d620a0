/*
 * Reads a media URI, MIME type and title from the cursor's current row.
 */
package com.zalremex.mediaplayer.playlist;

import android.database.Cursor;
import android.net.Uri;

public interface CursorToMediaInfo {

    Uri mediaUri(Cursor cursor);

    String mimeType(Cursor cursor);

    String title(Cursor cursor);

}
