/*
 * Exports and imports bookmarks and clips as zipped JSON, and reports each outcome to registered
 * listeners. Export asks AnnotationPersistence to build an AppDataHolder. A background command
 * then serialises it, zips it and copies it into a new document created through the output
 * document, and its foreground side notifies listeners of success, of nothing to export, or of an
 * error. Import runs the reverse in the background: it unzips and parses the document and counts
 * its contents, then hands the data to AnnotationPersistence and notifies listeners once the
 * annotations are imported. The listener list is the state every path shares.
 */
package com.zalremex.mediaplayer.export;

import com.zalremex.mediaplayer.AppLocations;
import com.zalremex.mediaplayer.annotations.Annotation;
import com.zalremex.mediaplayer.annotations.AnnotationPersistence;
import com.zalremex.mediaplayer.annotations.BaseAnnotationOperationCallback;
import com.zalremex.mediaplayer.background.BaseThreadCommand;
import com.zalremex.mediaplayer.background.ThreadManager;
import com.zalremex.mediaplayer.documents.DocumentExtension;
import com.zalremex.mediaplayer.documents.DocumentUtils;
import com.zalremex.mediaplayer.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class DefaultAppDataExporter implements AppDataExporter {

    private AnnotationPersistence annotationPersistence;
    /**
     * Listeners are called in registration order. A listener must not add or remove listeners
     * while it is being notified, because the for-each over this ArrayList would then throw
     * ConcurrentModificationException.
     */
    private List<AppDataExporterListener> appDataExporterListeners = new ArrayList<>();
    private ThreadManager threadManager;

    public DefaultAppDataExporter(AnnotationPersistence annotationPersistence, ThreadManager threadManager) {
        this.annotationPersistence = annotationPersistence;
        this.threadManager = threadManager;
    }

    @Override
    public void exportData(String mediaUri, DocumentExtension outputDoc) {
        // Nothing is written here. The callback receives the built data, and only then schedules
        // the file writing as a background command.
        annotationPersistence.buildAppDataForExport(mediaUri, new WriteAppDataToFileCallback(mediaUri, outputDoc));
    }

    /**
     * Writes JSON to a temporary file, zips it, creates a zip document named after the temporary
     * zip, and copies the bytes into it. Both temporary files are removed in the finally block
     * whether or not a step fails; deleteQuietly accepts null, so a failure before a file exists
     * does not throw again.
     */
    private DocumentExtension writeAppDataToZip(AppDataHolder appData, DocumentExtension
            outputDoc) throws Exception {
        File tempFile = null;
        File tempZipFile = null;
        try {
            tempFile = writeAppDataToFile(appData);
            tempZipFile = zipFile(tempFile);
            DocumentExtension outputZipFile = outputDoc.createDocument(tempZipFile.getName(), DocumentUtils.APPLICATION_ZIP_TYPE);
            // Both streams close when the copy ends, output first, so the document is flushed
            // before it is returned.
            try (InputStream zipInput = new FileInputStream(tempZipFile); OutputStream output = outputZipFile.openOutputStream()) {
                IOUtils.copy(zipInput, output);
            }
            return outputZipFile;
        } finally {
            FileUtils.deleteQuietly(tempFile);
            FileUtils.deleteQuietly(tempZipFile);
        }
    }

    private File writeAppDataToFile(AppDataHolder appDataHolder) throws Exception {
        File file = AppLocations.exportsFile();

        // Fields are written directly, private ones included, using the pretty printer configured
        // in JacksonJsonUtils.
        JacksonJsonUtils.createObjectWriter().writeValue(new FileWriter(file), appDataHolder);
        return file;
    }

    private File zipFile(File file) throws Exception {
        File zippedFile = AppLocations.exportsZipFile(file);
        ZipUtils.zipFile(file, zippedFile);
        return zippedFile;
    }

    /**
     * A null, empty or whitespace-only URI means the export covered every media item; " " gives
     * true and any non-blank URI gives false.
     */
    private boolean shouldExportAllBookmarks(String mediaUri) {
        return StringUtils.isBlank(mediaUri);
    }


    @Override
    public void importData(String mediaUri, DocumentExtension inputDoc) {
        // The display path and provider title are read now, before the background work, and are
        // reused in the final imported event.
        extractAppDataWithStats(inputDoc, new ImportDataFromFileExtractionCallback(
                inputDoc.displayPath(), inputDoc.providerTitle(), mediaUri));
    }

    @Override
    public void extractAppDataWithStats(DocumentExtension inputDoc, AppDataExtractionCallback appDataExtractionCallback) {
        threadManager.executeInBackground(new ExtractAppDataFromFileThreadCommand(inputDoc, appDataExtractionCallback),
                "Extracting the import data");
    }

    /**
     * Adds up bookmarks and clips across all media items. For example, two items with 3 and 1
     * bookmarks and 0 and 2 clips give stats (2, 4, 2). Each item's lists must be non-null, or
     * this throws NullPointerException. Export and import both use it, so their counts are
     * reported the same way.
     */
    private ExportImportStats produceExportImportStats(AppDataHolder appDataHolder) {
        int totalBookmarks = 0;
        int totalClips = 0;
        for (MediaItemData mediaItemData : appDataHolder.mediaItems()) {
            totalBookmarks += mediaItemData.bookmarks().size();
            totalClips += mediaItemData.clips().size();
        }
        return new ExportImportStats(appDataHolder.mediaItems().size(), totalBookmarks, totalClips);
    }

    /**
     * Uses the same blank-URI rule as export: a blank URI is reported as an import covering all
     * media items.
     */
    private boolean shouldImportAllBookmarks(String mediaUri) {
        return StringUtils.isBlank(mediaUri);
    }

    /**
     * The raw stream and its unzipping wrapper both close on exit, wrapper first, even when
     * parsing fails.
     */
    private AppDataHolder extractAppDataFromZipFile(DocumentExtension zippedFile) throws Exception {
        try (InputStream inputStream = zippedFile.openInputStream();
             InputStream unzippedInputStream = ZipUtils.unzippedInputStream(inputStream)) {
            return extractAppDataFromStream(unzippedInputStream);
        }
    }

    private AppDataHolder extractAppDataFromStream(InputStream fileInputStream) throws IOException {
        // Uses the same mapper settings as writing, so files written by this class read back with
        // the same field mapping.
        return JacksonJsonUtils.createObjectReader().readValue(fileInputStream, AppDataHolder.class);
    }

    @Override
    public void addAppDataExporterListener(AppDataExporterListener appDataExportEventListener) {
        appDataExporterListeners.add(appDataExportEventListener);
    }

    @Override
    public void removeAppDataExporterListener(AppDataExporterListener appDataExportEventListener) {
        appDataExporterListeners.remove(appDataExportEventListener);
    }

    private void notifyOfAppDataExported(AppDataExportImportEvent appDataExportEvent) {
        for (AppDataExporterListener appDataExportEventListener : appDataExporterListeners) {
            appDataExportEventListener.appDataExported(appDataExportEvent);
        }
    }

    private void notifyOfAppDataNoItemsExported() {
        for (AppDataExporterListener appDataExportEventListener : appDataExporterListeners) {
            appDataExportEventListener.appDataExportedNoItems();
        }
    }

    private void notifyOfAppDataExportError(Exception e) {
        for (AppDataExporterListener appDataExportEventListener : appDataExporterListeners) {
            appDataExportEventListener.appDataExportError(e);
        }
    }

    private void notifyOfAppDataImportError(Exception e) {
        for (AppDataExporterListener appDataExportEventListener : appDataExporterListeners) {
            appDataExportEventListener.appDataImportError(e);
        }
    }

    /**
     * Computes the stats and writes the zip only when at least one media item is present. It
     * notifies no one; that happens in WriteAppDataToFileThreadCommand.doForegroundWork.
     */
    private WriteAppDataResults writeAppDataToFileAndNotify(AppDataHolder appDataHolder,
                                     String mediaUri, DocumentExtension outputDoc) throws Exception {
        ExportImportStats exportImportStats = produceExportImportStats(appDataHolder);
        String outputFilePath = null;
        String outputLocation = null;
        // With zero media items, no file or document is created, and the path and location stay
        // null in the results.
        if (exportImportStats.someItemsWereExported()) {
            DocumentExtension outputZipFile = writeAppDataToZip(appDataHolder, outputDoc);
            outputFilePath = outputZipFile.displayPath();
            outputLocation = outputZipFile.providerTitle();
        }

        return new WriteAppDataResults(exportImportStats, outputFilePath, outputLocation, mediaUri);
    }


    /**
     * Carries the export outcome from the background step to the foreground step. exportFilePath
     * and exportFileLocation are null when nothing was exported.
     */
    private static class WriteAppDataResults {
        private ExportImportStats exportImportStats;
        private String exportFilePath;
        private String exportFileLocation;
        private String mediaUri;

        public WriteAppDataResults(ExportImportStats exportImportStats, String exportFilePath, String exportFileLocation, String mediaUri) {
            this.exportImportStats = exportImportStats;
            this.exportFilePath = exportFilePath;
            this.exportFileLocation = exportFileLocation;
            this.mediaUri = mediaUri;
        }

        public ExportImportStats exportImportStats() {
            return exportImportStats;
        }

        public String exportFileLocation() {
            return exportFileLocation;
        }

        public String exportFilePath() {
            return exportFilePath;
        }

        public String mediaUri() {
            return mediaUri;
        }
    }

    /**
     * Performs the export write as a background command typed on WriteAppDataResults, which
     * executeBackground returns and doForegroundWork takes. handleException turns a failure into
     * an export error notification.
     */
    private class WriteAppDataToFileThreadCommand extends BaseThreadCommand<WriteAppDataResults> {
        private DocumentExtension document;
        private final String mediaUri;
        private final AppDataHolder appDataHolder;

        public WriteAppDataToFileThreadCommand(String mediaUri, AppDataHolder appDataHolder, DocumentExtension document) {
            this.mediaUri = mediaUri;
            this.appDataHolder = appDataHolder;
            this.document = document;
        }

        @Override
        public WriteAppDataResults executeBackground() throws Exception {
            return writeAppDataToFileAndNotify(appDataHolder, mediaUri, document);
        }

        @Override
        protected void doForegroundWork(WriteAppDataResults writeAppDataResults) {
            // Branches on the same media-item count that decided whether a file was written, so a
            // success event always has a path.
            if (writeAppDataResults.exportImportStats().someItemsWereExported()) {
                notifyOfExport(writeAppDataResults.exportImportStats(), writeAppDataResults.exportFilePath(), writeAppDataResults.exportFileLocation(), mediaUri);
            } else {
                notifyOfAppDataNoItemsExported();
            }
        }

        private void notifyOfExport(ExportImportStats exportImportStats, String outputFilePath, String outputFileLocation, String mediaUri) {
            // The event carries the path, the location, whether the export covered all items
            // (blank URI), and the counts.
            AppDataExportImportEvent exportImportEvent =
                    new AppDataExportImportEvent(outputFilePath, outputFileLocation, shouldExportAllBookmarks(mediaUri),
                            exportImportStats);

            notifyOfAppDataExported(exportImportEvent);
        }

        @Override
        public void handleException(Exception throwable) {
            notifyOfAppDataExportError(throwable);
        }
    }


    /**
     * Bridges AnnotationPersistence to the background writer: once the data is built, it queues a
     * WriteAppDataToFileThreadCommand with the same URI and output document.
     */
    private class WriteAppDataToFileCallback extends BaseAnnotationOperationCallback {
        private DocumentExtension document;
        private final String mediaUri;

        public WriteAppDataToFileCallback(String mediaUri, DocumentExtension document) {
            this.mediaUri = mediaUri;
            this.document = document;
        }

        @Override
        public void builtAppDataFromAnnotations(AppDataHolder appDataHolder) {
            threadManager.executeInBackground(new WriteAppDataToFileThreadCommand(mediaUri, appDataHolder, document),
                                              "Writing the export file");
        }
    }

    /**
     * Final step of import. Once AnnotationPersistence reports the annotations imported, listeners
     * get an appDataImported event built from the counts of the extracted file; the annotation
     * list passed back is not used here.
     */
    private class NotifyImportEventAnnotationCallback extends BaseAnnotationOperationCallback {
        private String filePath;
        private String fileLocation;
        private final boolean shouldImportAllBookmarks;
        private final ExportImportStats exportImportStats;

        public NotifyImportEventAnnotationCallback(String filePath, String fileLocation, boolean shouldImportAllBookmarks, ExportImportStats exportImportStats) {
            this.filePath = filePath;
            this.fileLocation = fileLocation;
            this.shouldImportAllBookmarks = shouldImportAllBookmarks;
            this.exportImportStats = exportImportStats;
        }

        @Override
        public void annotationsImported(List<Annotation> annotations) {
            notifyOfAppDataImported();
        }

        @Override
        public void handleException(Exception throwable) {
            notifyOfAppDataImportError(throwable);
        }

        private void notifyOfAppDataImported() {
            AppDataExportImportEvent appDataExportEvent = new AppDataExportImportEvent(filePath, fileLocation,
                    shouldImportAllBookmarks, exportImportStats);

            for (AppDataExporterListener appDataExportEventListener : appDataExporterListeners) {
                appDataExportEventListener.appDataImported(appDataExportEvent);
            }
        }
    }

    /**
     * Second step of import, reached from the foreground side of extraction. It passes the parsed
     * holder and the target URI to importAnnotations, with the stats and the blank-URI flag
     * captured for the final event. An extraction failure skips persistence and goes straight to
     * an import error.
     */
    private class ImportDataFromFileExtractionCallback extends BaseAppDataExtractionCallback {
        private String filePath;
        private String fileLocation;
        private final String mediaUri;

        public ImportDataFromFileExtractionCallback(String filePath, String fileLocation, String mediaUri) {
            this.filePath = filePath;
            this.fileLocation = fileLocation;
            this.mediaUri = mediaUri;
        }

        @Override
        public void appDataExtracted(AppDataExtractionResults appDataExtractionResults) {
            NotifyImportEventAnnotationCallback annotationOperationCallback = new NotifyImportEventAnnotationCallback(
                    filePath, fileLocation, shouldImportAllBookmarks(mediaUri), appDataExtractionResults.exportImportStats());
            annotationPersistence.importAnnotations(mediaUri, appDataExtractionResults.appDataHolder(), annotationOperationCallback);
        }

        @Override
        public void extractionError(Exception throwable) {
            notifyOfAppDataImportError(throwable);
        }
    }

    /**
     * Reads and counts the document in the background. The results, or a failure, go to whichever
     * callback was supplied, so extractAppDataWithStats on its own changes no stored data.
     */
    private class ExtractAppDataFromFileThreadCommand extends BaseThreadCommand<AppDataExtractionResults> {
        private DocumentExtension documentFile;
        private AppDataExtractionCallback appDataExtractionCallback;

        public ExtractAppDataFromFileThreadCommand(DocumentExtension documentFile, AppDataExtractionCallback appDataExtractionCallback) {
            this.documentFile = documentFile;
            this.appDataExtractionCallback = appDataExtractionCallback;
        }

        @Override
        public AppDataExtractionResults executeBackground() throws Exception {
            AppDataHolder appDataHolder = extractAppDataFromZipFile(documentFile);
            ExportImportStats exportImportStats = produceExportImportStats(appDataHolder);
            return new AppDataExtractionResults(appDataHolder, exportImportStats);
        }

        @Override
        protected void doForegroundWork(AppDataExtractionResults appDataExtractionResults) {
            appDataExtractionCallback.appDataExtracted(appDataExtractionResults);
        }

        @Override
        public void handleException(Exception throwable) {
            appDataExtractionCallback.extractionError(throwable);
        }
    }

}
