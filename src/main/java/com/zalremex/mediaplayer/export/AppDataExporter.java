/*
 * Contract for the component that writes annotations into a folder document, reads an import file
 * and reports its contents through a callback, imports it, and notifies registered listeners.
 */
package com.zalremex.mediaplayer.export;

import com.zalremex.mediaplayer.documents.DocumentExtension;

public interface AppDataExporter {

    void addAppDataExporterListener(AppDataExporterListener appDataExporterListener);

    void removeAppDataExporterListener(AppDataExporterListener appDataExporterListener);

    void exportData(String mediaUri, DocumentExtension exportFolderFile);

    void extractAppDataWithStats(DocumentExtension importFile, AppDataExtractionCallback documentCallback);

    void importData(String mediaUri, DocumentExtension importFile);
}
