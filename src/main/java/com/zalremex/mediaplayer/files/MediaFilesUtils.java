/*
 * Builds a query over the external MediaStore Files table for audio and video entries, optionally
 * limited to one bucket and ordered by the chosen sort field, and hands it to a caller-supplied
 * builder.
 */
package com.zalremex.mediaplayer.files;

import android.provider.MediaStore;

import com.zalremex.mediaplayer.database.CursorBuilder;
import com.zalremex.mediaplayer.database.DatabaseUtils;
import com.zalremex.mediaplayer.ui.MediaFilesSortOrder;

import org.apache.commons.lang3.StringUtils;

public class MediaFilesUtils {

  /**
   * The builder decides the result type T, so the same query can produce whatever T the caller's
   * builder returns. Media types 2 and 3 are MediaStore's audio and video types. A null, empty or
   * whitespace-only bucketId drops the bucket clause and passes null selection arguments, so no
   * placeholder is left unbound. The sort direction comes from isAscending, and caseInsensitive
   * chooses which DatabaseUtils helper formats the order clause.
   */
  public static <T> T buildFilesCursor(String bucketId, MediaFilesSortOrder mediaFilesSortOrder, CursorBuilder<T> cursorBuilder) {
    return cursorBuilder.build(MediaStore.Files.getContentUri("external"),
        new String[] {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DURATION, MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED},
        StringUtils.isNotBlank(bucketId) ? "(media_type=2 OR media_type=3) AND bucket_id = ?" : "(media_type=2 OR media_type=3)",
        StringUtils.isNotBlank(bucketId) ? new String[] {bucketId} : null,
        mediaFilesSortOrder.caseInsensitive() ? DatabaseUtils.caseInsensitiveSort(mediaFilesSortOrder.dbFieldName(), mediaFilesSortOrder.isAscending()) : DatabaseUtils.caseSensitiveSort(mediaFilesSortOrder.dbFieldName(), mediaFilesSortOrder.isAscending())
    );
  }
}
