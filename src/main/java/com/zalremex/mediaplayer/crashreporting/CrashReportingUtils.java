/*
 * Copies the app's internal crash-log folder to the same relative folder on external storage. It
 * reports the outcome to the user with a brief message or an error display. Both locations end in
 * TIMESHIFT_LOGS_DIR: one sits under the app's private files dir and the other under the external
 * storage root.
 */
package com.zalremex.mediaplayer.crashreporting;

import android.content.Context;
import android.os.Environment;

import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.smokyinklibrary.app.ErrorUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class CrashReportingUtils {

    private static final String TIMESHIFT_LOGS_DIR = "/Timeshift/logs";

    /**
     * Resolves the folder under the application context's files dir, whichever Context is passed
     * in.
     */
    public static File internalLogDir(Context contextActivity) {
        File logDir = contextActivity.getApplicationContext().getFilesDir();
        return new File(logDir.getAbsolutePath() + TIMESHIFT_LOGS_DIR);
    }

    private static File sdCardLogDir(Context contextActivity) {
        return new File(Environment.getExternalStorageDirectory(), TIMESHIFT_LOGS_DIR);
    }

    public static void copyCrashFilesToSDCard(Context contextActivity) {
        try {
            File internalLogDir = internalLogDir(contextActivity);
            // A missing source folder is shown to the user rather than thrown. Nothing is copied
            // and nothing is logged.
            if (!internalLogDir.exists()) {
                MessageUtils.displayBriefMessage("Log directory doesn't exist: " + internalLogDir.getAbsolutePath(), contextActivity);
                return;
            }

            // Commons IO copyDirectory creates the destination if needed. Any failure, including a
            // permission error on external storage, ends in the catch below.
            FileUtils.copyDirectory(internalLogDir, sdCardLogDir(contextActivity));
            MessageUtils.displayBriefMessage("Copied all crash logs to SD Card", contextActivity);
        } catch (Exception e) {
            ErrorUtils.displayError("Error copying the log files to " + sdCardLogDir(contextActivity) + ": " + e.getMessage(), contextActivity);
            LogUtils.error("Error copying the log files to " + sdCardLogDir(contextActivity), e);
        }
    }

}
