/*
 * Analytics event for a requested app-data import, carrying its scope and request source.
 */
package com.zalremex.mediaplayer.analytics;

public class AppDataImportRequested extends BaseAppDataImportExportRequested {
    public AppDataImportRequested(boolean importAll, String requestSource) {
        super("AppDataImportRequested", importAll, requestSource);
    }
}
