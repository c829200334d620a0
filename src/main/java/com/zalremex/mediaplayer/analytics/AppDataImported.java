/*
 * Analytics event for a completed app-data import, reporting scope and the media-item, bookmark
 * and clip totals.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.export.AppDataExportImportEvent;

public class AppDataImported extends BaseAppDataExportedImported {
    public AppDataImported(AppDataExportImportEvent event) {
        super("AppDataImported", event);
    }
}
