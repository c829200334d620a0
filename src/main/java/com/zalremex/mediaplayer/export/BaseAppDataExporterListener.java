/*
 * Empty implementation of every listener method, so subclasses override only the events they need.
 * Any event they do not override has no effect.
 */
package com.zalremex.mediaplayer.export;

public abstract class BaseAppDataExporterListener implements AppDataExporterListener {

    @Override
    public void appDataExported(AppDataExportImportEvent appDataExportImportEvent) {

    }

    @Override
    public void appDataExportError(Exception e) {

    }

    @Override
    public void appDataImported(AppDataExportImportEvent appDataExportImportEvent) {

    }

    @Override
    public void appDataImportError(Exception e) {

    }

    @Override
    public void appDataExportedNoItems() {

    }
}
