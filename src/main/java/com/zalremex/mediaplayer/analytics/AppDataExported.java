/*
 * Analytics event for a completed app-data export, reporting scope and the media-item, bookmark
 * and clip totals.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.export.AppDataExportImportEvent;

public class AppDataExported extends BaseAppDataExportedImported {
    public AppDataExported(AppDataExportImportEvent event) {
        super("AppDataExported", event);
    }
}
