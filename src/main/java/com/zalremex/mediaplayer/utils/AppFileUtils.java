/*
 * Small path helpers built on Commons IO FilenameUtils, with constants for the JSON and ZIP
 * extensions.
 */
package com.zalremex.mediaplayer.utils;

import org.apache.commons.io.FilenameUtils;

import java.util.Locale;

public class AppFileUtils {

    public static final String JSON_EXTENSION = "json";
    public static final String ZIP_EXTENSION = "zip";


    public static boolean fileExtensionIs(String filePath, String extension) {
        // The file's extension is lower-cased with the root locale before an exact match, so
        // "a.JSON" matches "json". The extension argument is not lower-cased, so it must already
        // be lowercase.
        return FilenameUtils.getExtension(filePath).toLowerCase(Locale.ROOT).equals(extension);
    }

    public static String parentFolder(String filePath) {
        // Worked: "/a/b/c.txt" gives "/a/b", with no trailing separator.
        return FilenameUtils.getFullPathNoEndSeparator(filePath);
    }

}
