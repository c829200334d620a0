/*
 * Finds the app's storage folders, starting from Android's external files directory, and builds
 * the names of export files. init must run first, because it stores the root directory and the
 * custom folder beneath it in static fields. Every other method reads those fields, and they stay
 * null until init has run.
 */
package com.zalremex.mediaplayer;

import android.content.Context;

import com.zalremex.mediaplayer.utils.DateUtils;

import java.io.File;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;

public class AppLocations {

  private static File APP_DATA_DIR;
  private static File CUSTOM_APP_LOCATION;

  public static void init(Context context) {
    APP_DATA_DIR = context.getExternalFilesDir(null);
    // The custom location is worked out once, here, from the root just stored. That is why the
    // root must be assigned on the line before.
    CUSTOM_APP_LOCATION = new File(appDataRootDirectory(), AppConstants.APP_SHORT_NAME);
  }

  public static File appDataRootDirectory() {
    return APP_DATA_DIR;
  }

  public static File customAppDataLocation() {
    return CUSTOM_APP_LOCATION;
  }

  /**
   * Calls mkdirs on every access, so any missing parent folders are created and an existing folder
   * is returned unchanged.
   */
  private static File initFolder(File rootDirectory, String folder) {
    File initFolder = new File(rootDirectory, folder);
    initFolder.mkdirs();
    return initFolder;
  }

  private static File exportsLocation() {
    return initFolder(customAppDataLocation(), "exports");
  }

  public static File exportsFile() {
    // The current date, passed through the file display formatter, becomes part of the export file
    // name.
    String exportDate = DateUtils.fileDisplayDateFormatter().format(new Date());
    return new File(exportsLocation(), "timeshift-export-" + exportDate + ".json");
  }

  public static File exportsZipFile(File exportsJsonFile) {
    // Replaces the JSON file's extension with .zip inside the exports folder, so
    // "timeshift-export-D.json" becomes "timeshift-export-D.zip".
    return new File(exportsLocation(), FilenameUtils.getBaseName(exportsJsonFile.getName()) + ".zip");
  }

  public static File crashReportLogLocation() {
    return initFolder(customAppDataLocation(), "logs");
  }
}
