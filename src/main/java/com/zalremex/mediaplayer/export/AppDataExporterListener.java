/*
 * Receives export and import outcomes: success events with stats, errors, and an export that found
 * no items.
 */
package com.zalremex.mediaplayer.export;

public interface AppDataExporterListener {

    void appDataExported(AppDataExportImportEvent appDataExportImportEvent);

    void appDataExportError(Exception e);

    void appDataImported(AppDataExportImportEvent appDataExportImportEvent);

    void appDataImportError(Exception e);

    void appDataExportedNoItems();
}
