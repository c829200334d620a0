/*
 * Reports the outcome of reading an import file: extracted data with stats, or the error.
 */
package com.zalremex.mediaplayer.export;

public interface AppDataExtractionCallback {


    void appDataExtracted(AppDataExtractionResults appDataExtractionResults);
    void extractionError(Exception e);
}
