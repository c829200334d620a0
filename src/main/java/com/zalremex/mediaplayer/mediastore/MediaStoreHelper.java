/*
 * Shared media store constants: content URIs for the external audio, video and files tables, the
 * bucket column names, and a selection that keeps only rows whose MEDIA_TYPE is audio or video.
 */
package com.zalremex.mediaplayer.mediastore;

import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreHelper {

    public static final Uri AUDIO_EXTERNAL_CONTENT_URI = MediaStore.Audio.Media.getContentUri("external");
    public static final Uri VIDEO_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.getContentUri("external");
    public static final String BUCKET_ID = MediaStore.Images.Media.BUCKET_ID;
    public static final String BUCKET_DISPLAY_NAME = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
    public static Uri MEDIA_STORE_EXT_FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * The parentheses let this selection be ANDed with other conditions without the OR splitting
     * them.
     */
    public static final String MEDIA_ONLY_WHERE = "("+ MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
            + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
}
