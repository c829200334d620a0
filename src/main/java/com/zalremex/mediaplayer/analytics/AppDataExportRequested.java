/*
 * Analytics event for a requested app-data export, carrying its scope and request source.
 */
package com.zalremex.mediaplayer.analytics;

public class AppDataExportRequested extends BaseAppDataImportExportRequested {
    public AppDataExportRequested(boolean exportAll, String requestSource) {
        super("AppDataExportRequested", exportAll, requestSource);
    }
}
