/*
 * Pairs the data read from an import file with its counts. The shown import confirmation uses only
 * the counts.
 */
package com.zalremex.mediaplayer.export;

public class AppDataExtractionResults {

    private AppDataHolder appDataHolder;
    private ExportImportStats exportImportStats;

    public AppDataExtractionResults(AppDataHolder appDataHolder, ExportImportStats exportImportStats) {
        this.appDataHolder = appDataHolder;
        this.exportImportStats = exportImportStats;
    }

    public AppDataHolder appDataHolder() {
        return appDataHolder;
    }

    public ExportImportStats exportImportStats() {
        return exportImportStats;
    }
}
