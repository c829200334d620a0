/*
 * Shared base for export and import request events, recording the scope and the normalised request
 * source.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.export.AppDataExportUtils;

public class BaseAppDataImportExportRequested extends AnalyticsEvent {
    /**
     * importAll drives the scope in both directions; the export subclass passes its exportAll flag
     * here.
     */
    public BaseAppDataImportExportRequested(String eventName, boolean importAll, String requestSource) {
        super(eventName);
        parameter("ExportImportScope", AnalyticsUtils.analyticsNormalised(AppDataExportUtils.exportImportScope(importAll)));
        parameter("ExportImportRequestSource", AnalyticsUtils.analyticsNormalised(requestSource));
    }
}
