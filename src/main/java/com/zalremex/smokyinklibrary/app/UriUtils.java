package com.zalremex.smokyinklibrary.app;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UriUtils {

    private static final String FILE_PREFIX = "file://";
    private static final String[] DATA_COLUMN = new String[]{MediaStore.MediaColumns.DATA};

    public static Uri extractUriFromPath(String path){
        try {
            // A null path makes the File constructor throw, and the catch turns that into null.
            File file = new File(path);
            return Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        }
    }

    public static String lastPartOfUri(Uri uri){
        List<String> pathSegments = uri.getPathSegments();
        if(pathSegments.isEmpty())return uri.toString();
        return pathSegments.get(pathSegments.size() - 1);
    }

    /**
     * Resolves a URI to a URI that represents an actual file location
     * This is especially useful if the passed in URI comes from a system call and is of unknown type
     * @param uri URI to resolve
     * @param contentResolver used to resolve the uri if required
     * @return a URI based on a file location
     */
    public static Uri contentResolvedUri(Uri uri, ContentResolver contentResolver){
        try{
            // A URI without a scheme makes getScheme() return null, and the resulting exception
            // yields null.
            boolean contentScheme = uri.getScheme().equals(ContentResolver.SCHEME_CONTENT);
            // Any URI that is not a content URI, such as file or http, is returned unchanged.
            return contentScheme ? contentUriToFileUri(uri, contentResolver) : uri;
        }catch (Exception e){
            return null;
        }
    }

    private static Uri contentUriToFileUri(Uri uri, ContentResolver contentResolver) throws Exception {
        Cursor cursor =
                contentResolver.query(uri, DATA_COLUMN, null, null, null);
        if(cursor == null){
            return null;
        }
        try {
            // An empty result means no path is known, so null is returned.
            if(!cursor.moveToFirst()){
                return null;
            }
            String path = CursorUtils.getString(MediaStore.MediaColumns.DATA, null, cursor);
            if(StringUtils.isBlank(path)){
                return null;
            }
            return Uri.parse(FILE_PREFIX + path);
        } finally {
            // This runs on every path that obtained a cursor, including the early returns.
            cursor.close();
        }
    }

    public static boolean isValid(String uri){
        try {
            Uri.parse(uri);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isFileUrl(String url){
        if(StringUtils.isBlank(url)){
            return false;
        }
        return url.toLowerCase().startsWith("file://");
    }

    /**
     * Converts a file URL to an absolute path.
     * Eg. file:///foo/bar.png will become /foo/bar.png
     * Anything that is not a file URL is returned unchanged.
     * @param uriOrPath a file URL or an absolute path
     * @return the path of a file URL, otherwise the input
     */
    public static String pathOrUri(String uriOrPath) {
        try{
            return isFileUrl(uriOrPath) ? Uri.parse(uriOrPath).getPath() : uriOrPath;
        }catch (Exception e){
            LogUtils.error("Error converting the URI to a path", e);
            return uriOrPath;
        }
    }

    public static String uriToFile(Uri uri) {
        return new File(uri.getPath()).getAbsolutePath();
    }

    public static String uriToFile(String uri) {
        return uriToFile(Uri.parse(uri));
    }
}
