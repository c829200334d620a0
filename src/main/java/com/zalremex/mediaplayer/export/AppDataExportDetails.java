/*
 * Metadata stored with exported data: the format version, which defaults to EXPORT_VERSION, and
 * the app version, which is set separately.
 */
package com.zalremex.mediaplayer.export;

public class AppDataExportDetails {

    private int exportVersion = AppDataExportUtils.EXPORT_VERSION;
    private int appVersion;

    public void appVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void exportVersion(int exportVersion) {
        this.exportVersion = exportVersion;
    }
}
