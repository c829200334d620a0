/*
 * Answers media store queries by rescanning external storage for audio and video files into an
 * in-memory table on every query, then filtering by the Uri and the selection.
 */
package hoststubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for the device's media store (authority "media"), which the JVM host lacks. On every query it
 * scans the external storage folder for audio and video files and answers the MediaStore Files, Audio and
 * Video queries (content://media/external/{file,audio/media,video/media}[/id]) from an in-memory table
 * with the media store's column names. Tests and the Run command register it, as the host would have it.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final Map<String, String> MIME_TYPES = new HashMap<>();
    static {
        String[] types = {"mp3", "audio/mpeg", "wav", "audio/x-wav", "ogg", "audio/ogg", "m4a", "audio/mp4",
                "flac", "audio/flac", "aac", "audio/aac", "mp4", "video/mp4", "mkv", "video/x-matroska",
                "webm", "video/webm", "avi", "video/x-msvideo", "3gp", "video/3gpp", "mov", "video/quicktime"};
        for (int i = 0; i < types.length; i += 2) {
            MIME_TYPES.put(types[i], types[i + 1]);
        }
    }

    private final Map<String, Long> idsByPath = new HashMap<>();
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
                + " mime_type TEXT, media_type INTEGER, duration INTEGER, _size INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, bucket_id TEXT, bucket_display_name TEXT, artist TEXT, album TEXT)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        database.delete("files", null, null);
        scan(Environment.getExternalStorageDirectory());
        List<String> segments = uri.getPathSegments();
        String last = segments.get(segments.size() - 1);
        String where = segments.contains("audio") ? "media_type = 2" : segments.contains("video") ? "media_type = 3" : "1";
        if (last.matches("\\d+")) {
            where += " AND _id = " + last;
        }
        if (selection != null) {
            where += " AND (" + selection + ")";
        }
        return database.query("files", projection, where, selectionArgs, null, null, sortOrder);
    }

    private void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            String name = file.getName();
            String mimeType = MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            if (mimeType == null) {
                continue;
            }
            String path = file.getAbsolutePath();
            Long id = idsByPath.get(path);
            if (id == null) {
                id = (long) idsByPath.size() + 1;
                idsByPath.put(path, id);
            }
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("_data", path);
            values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            values.put("_display_name", name);
            values.put("mime_type", mimeType);
            values.put("media_type", mimeType.startsWith("audio") ? 2 : 3);
            // Only files the JDK can read get a length here, and every other file gets 0, unlike
            // Android's media store, which takes the duration from the file's metadata.
            values.put("duration", durationMs(file));
            values.put("_size", file.length());
            values.put("date_added", file.lastModified() / 1000);
            values.put("date_modified", file.lastModified() / 1000);
            values.put("bucket_id", String.valueOf(folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
            values.put("bucket_display_name", folder.getName());
            database.insert("files", null, values);
        }
    }

    /** The length of the files that the JDK can read (WAV, AIFF, AU); 0 for the others. */
    private static long durationMs(File file) {
        try (AudioInputStream stream = AudioSystem.getAudioInputStream(file)) {
            AudioFormat format = stream.getFormat();
            return (long) (stream.getFrameLength() * 1000 / format.getFrameRate());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts throw in this stub, whereas Android's media store accepts them, so callers that
        // write media rows fail here.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes also throw, unlike the platform provider.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates throw too, unlike the platform provider.
        throw new UnsupportedOperationException();
    }
}
