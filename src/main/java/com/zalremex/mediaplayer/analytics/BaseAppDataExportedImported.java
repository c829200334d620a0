/*
 * Shared base for the completed export and import events: it records whether all annotations were
 * affected as a scope string, plus the media-item, bookmark and clip totals from the event's
 * stats.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.export.AppDataExportImportEvent;
import com.zalremex.mediaplayer.export.AppDataExportUtils;

public abstract class BaseAppDataExportedImported extends AnalyticsEvent {
    public BaseAppDataExportedImported(String eventName, AppDataExportImportEvent event) {
        super(eventName);
        // Scope comes from AppDataExportUtils.exportImportScope, the same helper the request
        // events use, so request and result events report scope alike.
        parameter("ExportImportScope", AnalyticsUtils.analyticsNormalised(AppDataExportUtils.exportImportScope(event.allAnnotationsAffected())));
        parameter("ExportImportTotalMediaItems", AnalyticsUtils.analyticsInteger(event.stats().totalMediaItems()));
        parameter("ExportImportTotalBookmarks", AnalyticsUtils.analyticsInteger(event.stats().totalBookmarks()));
        parameter("ExportImportTotalClips", AnalyticsUtils.analyticsInteger(event.stats().totalClips()));
    }
}
