/*
 * Static helpers for Storage Access Framework URIs: they name the provider behind a URI, map
 * external-storage document IDs to filesystem paths, manage persisted read/write grants and launch
 * the file picker. Path and permission calls run inside AndroidUtils.runSafely with fallbacks such
 * as an empty path or false. Callers therefore test for those values. BLANK_STORAGE_PATH is the
 * shared signal for a path that could not be resolved.
 */
package com.zalremex.mediaplayer.documents;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.utils.UriUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

public class DocumentUtils {

    private static final int READ_WRITE_PERMISSIONS = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
    private static final String PRIMARY_STORAGE = "primary";
    public static final String DOCUMENTS_STORAGE = "home";
    public static final String BLANK_STORAGE_PATH = "";
    public static final String UNSPECIFIED_PROVIDER_TITLE = "Unspecified";
    private static final String GOOGLE_DRIVE_LEGACY_URI = "com.google.android.apps.docs.storage.legacy";
    private static final String GOOGLE_DRIVE_URI = "com.google.android.apps.docs.storage";
    private static final String GOOGLE_DRIVE_NAME = "Google Drive";
    private static final String EXTERNAL_STORAGE_URI = "com.android.externalstorage.documents";
    /**
     * Maps provider authorities to readable titles. The current and legacy Google Drive
     * authorities share one title.
     */
    private static final Map<String, String> PROVIDERS = new HashMap<String, String>() {{
        put(EXTERNAL_STORAGE_URI, "External Storage");
        put(GOOGLE_DRIVE_URI, GOOGLE_DRIVE_NAME);
        put(GOOGLE_DRIVE_LEGACY_URI, GOOGLE_DRIVE_NAME);
    }};
    public static final String APPLICATION_ZIP_TYPE = "application/zip";
    public static final String ALL_FILES_TYPE = "*/*";

    public static boolean isExternalStorageDocument(Uri uri) {
        if (UriUtils.isBlank(uri)) {
            return false;
        }
        // Blank URIs, as judged by UriUtils.isBlank, give false first. Otherwise the authority
        // must match the external storage provider's authority exactly.
        return uri.getAuthority().equals(EXTERNAL_STORAGE_URI);
    }

    public static String documentProviderTitle(Uri uri) {
        if (UriUtils.isBlank(uri)) {
            return UNSPECIFIED_PROVIDER_TITLE;
        }
        String authority = uri.getAuthority();
        // A blank authority gives "Unspecified" and a listed authority gives its title, so the
        // external storage authority gives "External Storage". Any other authority is returned
        // unchanged.
        return StringUtils.isBlank(authority) ? UNSPECIFIED_PROVIDER_TITLE :
                (PROVIDERS.containsKey(authority) ? PROVIDERS.get(authority) : authority);
    }

    public static boolean hasPersistableWritePermission(Uri uri, ContentResolver contentResolver) {
        if (UriUtils.isBlank(uri)) {
            return false;
        }
        return AndroidUtils.runSafely(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Scans the app's persisted grants for an entry whose URI equals this one exactly
                // and which includes write access. A read-only grant does not count.
                List<UriPermission> persistedUriPermissions = contentResolver.getPersistedUriPermissions();
                for (UriPermission persistedUriPermission : persistedUriPermissions) {
                    if (persistedUriPermission.getUri().equals(uri) && persistedUriPermission.isWritePermission()) {
                        return true;
                    }
                }
                return false;
            }
        }, Boolean.FALSE).booleanValue();
    }

    public static void takePersistableReadWritePermissions(Uri uri, ContentResolver contentResolver) {
        if (UriUtils.isBlank(uri)) {
            return;
        }
        AndroidUtils.runSafely(new AndroidUtils.Operation() {
            @Override
            public void execute() throws Exception {
                final int takeFlags = (DocumentUtils.READ_WRITE_PERMISSIONS) & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                contentResolver.takePersistableUriPermission(uri, takeFlags);
            }
        });
    }

    public static void removePersistableReadWritePermissions(Uri uri, ContentResolver contentResolver) {
        if (UriUtils.isBlank(uri)) {
            return;
        }
        // Release is attempted only when a persisted write grant for this exact URI is found.
        if (!hasPersistableWritePermission(uri, contentResolver)) {
            return;
        }
        AndroidUtils.runSafely(new AndroidUtils.Operation() {
            @Override
            public void execute() throws Exception {
                final int flags = (DocumentUtils.READ_WRITE_PERMISSIONS) & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                contentResolver.releasePersistableUriPermission(uri, flags);
            }
        });
    }

    public static String externalStoragePath(Uri uri) {
        return AndroidUtils.runSafely(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return determineExternalStoragePath(uri);
            }
        }, BLANK_STORAGE_PATH);
    }

    private static String determineExternalStoragePath(Uri uri) {
        // Document IDs are a storage type, a colon and a relative path. "primary:Music/a.mp3"
        // splits into "primary" and "Music/a.mp3" and yields the external storage directory plus
        // "/Music/a.mp3". "home:Notes" yields that directory plus "/Documents/Notes". "primary"
        // alone yields the bare base.
        final String documentId = DocumentsContract.getDocumentId(uri);
        final String[] split = documentId.split(":");

        String pathBase = determineBaseByStorageType(split[0]);
        // A storage type other than primary or home has no base, so the whole result is blank.
        if (StringUtils.isBlank(pathBase)) {
            return BLANK_STORAGE_PATH;
        } else {
            return (split.length == 1) ? pathBase : pathBase + "/" + split[1];
        }
    }

    private static String determineBaseByStorageType(String storageType) {
        if (storageType.equals(PRIMARY_STORAGE)) {
            return Environment.getExternalStorageDirectory().toString();
        } else if (storageType.equals(DOCUMENTS_STORAGE)) {
            return Environment.getExternalStorageDirectory() + "/Documents";
        }
        return BLANK_STORAGE_PATH;
    }

    public static void pickFile(String mimeType, Activity activity, int requestCode) {
        // Opens the system document picker, limited to openable files of the given MIME type. The
        // chosen URI comes back to the activity under requestCode.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        AndroidUtils.safeStartActivityForResult(activity, intent, requestCode);
    }
}
