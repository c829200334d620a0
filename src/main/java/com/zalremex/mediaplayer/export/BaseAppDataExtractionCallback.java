/*
 * Empty defaults for both callback methods, so subclasses override only what they handle, as the
 * import confirmation callback does.
 */
package com.zalremex.mediaplayer.export;

public abstract class BaseAppDataExtractionCallback implements AppDataExtractionCallback {

    @Override
    public void appDataExtracted(AppDataExtractionResults appDataExtractionResults) {

    }

    @Override
    public void extractionError(Exception e) {

    }
}
