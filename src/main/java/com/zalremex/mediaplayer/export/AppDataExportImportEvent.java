/*
 * Result handed to exporter listeners after an export or import. It holds the file's path and
 * location text, whether all annotations or one media item's were covered, and the counts
 * involved.
 */
package com.zalremex.mediaplayer.export;

public class AppDataExportImportEvent {

    private String filePath;
    private String fileLocation;
    private final boolean allAnnotationsAffected;
    private ExportImportStats stats;

    public AppDataExportImportEvent(String filePath, String fileLocation, boolean allAnnotationsAffected, ExportImportStats stats) {
        this.filePath = filePath;
        this.fileLocation = fileLocation;
        this.allAnnotationsAffected = allAnnotationsAffected;
        this.stats = stats;
    }

    public String filePath() {
        return filePath;
    }

    public String fileLocation() {
        return fileLocation;
    }

    public boolean allAnnotationsAffected() {
        return allAnnotationsAffected;
    }

    public ExportImportStats stats() {
        return stats;
    }
}
