/*
 * Drives the user-facing export and import of bookmarks and clips through the Storage Access
 * Framework. Export starts at startAppDataExportFlow: if a persisted write grant still exists on
 * the saved export folder, it offers to reuse that folder, otherwise it opens the folder picker,
 * whose result the activity passes to handleAppDataExportDocumentTreeResult. Import opens a zip
 * file picker, and the chosen file's stats are shown for confirmation before
 * AppDataExporter.importData runs. A blank media URI means all annotations are affected, otherwise
 * only that media item's. The folder URI saved in PrefsManager is the state shared between runs.
 */
package com.zalremex.mediaplayer.export;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.documents.ContentResolverDocument;
import com.zalremex.mediaplayer.documents.DocumentExtension;
import com.zalremex.mediaplayer.documents.DocumentUtils;
import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.mediaplayer.utils.StringExtensionUtils;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class AppDataExportUtils {

    public static final int EXPORT_VERSION = 1;
    /**
     * Request codes for the export and import pickers, each taken from its own
     * nextActivityRequestCode call at class initialisation. Callers pass one to the start methods,
     * and the picker result comes back under it.
     */
    public static final int EXPORT_ALL_FROM_BOOKMARKS_REQ_CODE = AppConstants.nextActivityRequestCode();
    public static final int EXPORT_SINGLE_FROM_BOOKMARKS_REQ_CODE = AppConstants.nextActivityRequestCode();
    public static final int EXPORT_SINGLE_FROM_MEDIA_PLAYER_REQ_CODE = AppConstants.nextActivityRequestCode();
    public static final int IMPORT_ALL_FROM_BOOKMARKS_REQ_CODE = AppConstants.nextActivityRequestCode();
    public static final int IMPORT_SINGLE_FROM_BOOKMARKS_REQ_CODE = AppConstants.nextActivityRequestCode();
    public static final int IMPORT_SINGLE_FROM_MEDIA_PLAYER_REQ_CODE = AppConstants.nextActivityRequestCode();

    private static void exportAnnotations(final String mediaUri, final Uri exportFolderUri, AppDataExporter appDataExporter, Context activity, final String source) {
        // A picker result with no data URI ends here with a message and never reaches the
        // exporter.
        if (exportFolderUri == null) {
            MessageUtils.displayLongMessage("Couldn't export the bookmarks because the export location couldn't be determined", activity);
            return;
        }

        App app = App.app(activity);
        ContentResolver contentResolver = activity.getContentResolver();
        PrefsManager prefsManager = app.prefsManager();
        Uri currentExportFolderUri = prefsManager.appDataExportFolderUri();
        // Grants are handled before the URI is saved. The next startAppDataExportFlow then finds a
        // persisted write grant on the saved folder and can offer to reuse it.
        managePersistableReadWritePermissions(exportFolderUri, currentExportFolderUri, contentResolver);

        prefsManager.appDataExportFolderUri(exportFolderUri.toString());

        // The folder is wrapped as a tree document so the exporter can create the export file
        // inside it.
        appDataExporter.exportData(mediaUri, ContentResolverDocument.toFolder(exportFolderUri, contentResolver, activity, app));
        app.analyticsManager().trackAppDataExportRequested(allAnnotationsAffected(mediaUri), source);
    }

    private static void exportAnnotationsSafely(final String mediaUri, final Uri exportFolderUri, final AppDataExporter appDataExporter, final Context activity, final String source) {
        // Wrapping the call in runSafely lets dialog callbacks and result handlers start an export
        // without a throws clause.
        AndroidUtils.runSafely(new AndroidUtils.Operation() {
            @Override
            public void execute() throws Exception {
                exportAnnotations(mediaUri, exportFolderUri, appDataExporter, activity, source);
            }
        });
    }

    private static void managePersistableReadWritePermissions(Uri newExportFolderUri, Uri currentExportFolderUri, ContentResolver contentResolver) {
        // When a different folder is chosen, the grant on the previously saved folder is released.
        // The new folder's grant is taken in every case, including reuse of the same folder.
        if (ObjectUtils.notEqual(newExportFolderUri, currentExportFolderUri)) {
            DocumentUtils.removePersistableReadWritePermissions(currentExportFolderUri, contentResolver);
        }
        DocumentUtils.takePersistableReadWritePermissions(newExportFolderUri, contentResolver);
    }

    private static void importAnnotations(final String mediaUri, Uri importDocumentUri, AppDataExporter appDataExporter, Activity activity, String source) {
        if (importDocumentUri == null) {
            MessageUtils.displayLongMessage("Couldn't import the bookmarks because the import file couldn't be determined", activity);
            return;
        }

        App app = App.app(activity);
        ContentResolverDocument importFileDoc = ContentResolverDocument.toFile(importDocumentUri, activity.getContentResolver(), activity, app);
        // The import itself runs only from the callback, after the user confirms the counts found
        // in the file.
        appDataExporter.extractAppDataWithStats(importFileDoc,
                new ImportConfirmationImportExtractionCallback(appDataExporter, mediaUri, importFileDoc, activity));
        app.analyticsManager().trackAppDataImportRequested(allAnnotationsAffected(mediaUri), source);
    }

    private static void importAnnotationsSafely(final String mediaUri, final Uri importDocumentUri, final AppDataExporter appDataExporter, final Activity activity, final String source) {
        AndroidUtils.runSafely(new AndroidUtils.Operation() {
            @Override
            public void execute() throws Exception {
                importAnnotations(mediaUri, importDocumentUri, appDataExporter, activity, source);
            }
        });
    }

    private static boolean allAnnotationsAffected(String mediaUri) {
        // Per StringUtils.isBlank, null or whitespace-only text gives true and any media URI text
        // gives false.
        return (StringUtils.isBlank(mediaUri)) ? true : false;
    }

    public static String bookmarksStats(ExportImportStats stats) {
        // Builds the count followed by the word form StringExtensionUtils.plural picks for that
        // count. clipsStats and mediaItemsStats follow the same pattern.
        return stats.totalBookmarks() + " " + StringExtensionUtils.plural("bookmark", stats.totalBookmarks());
    }

    public static String clipsStats(ExportImportStats stats) {
        return stats.totalClips() + " " + StringExtensionUtils.plural("clip", stats.totalClips());
    }

    public static String mediaItemsStats(ExportImportStats stats) {
        return stats.totalMediaItems() + " " + StringExtensionUtils.plural("media item", stats.totalMediaItems());
    }

    public static void startAppDataExportFlow(final String mediaUri, final int requestCode, final AppDataExporter appDataExporter, PrefsManager prefsManager, ContentResolver contentResolver, final Activity activity) {
        final Uri appDataExportFolderUri = prefsManager.appDataExportFolderUri();

        // Without a persisted write grant on the saved folder URI, the user goes straight to the
        // folder picker.
        if (DocumentUtils.hasPersistableWritePermission(appDataExportFolderUri, contentResolver)) {
            promptToUseCurrentFolderOrAnother(mediaUri, appDataExporter, contentResolver, activity, appDataExportFolderUri, requestCode);
        } else {
            openFolderDialogForExport(activity, requestCode);
        }
    }

    private static void promptToUseCurrentFolderOrAnother(final String mediaUri, final AppDataExporter appDataExporter, final ContentResolver contentResolver, final Activity activity, final Uri appDataExportFolderUri, final int requestCode) {
        // The saved folder is shown by its display path so the user can recognise it before
        // choosing.
        String currentExportFolderPath = ContentResolverDocument.toFolder(appDataExportFolderUri, contentResolver, activity, App.app(activity)).displayPath();
        String confirmationMessage = String.format("Do you want to use the current export folder or choose a different folder?\n\n" +
                "The current export folder is '%s'", currentExportFolderPath);
        // The first runnable belongs to "Use Current Folder" and exports at once to the saved
        // folder. The second opens the picker with the same requestCode, so its result reaches the
        // same handler.
        AndroidUtils.runOnConfirmation("Export Folder", confirmationMessage, "Use Current Folder", "Choose Different Folder", true, new Runnable() {
            @Override
            public void run() {
                // Use current folder
                exportAnnotationsSafely(mediaUri, appDataExportFolderUri, appDataExporter, activity, "BookmarksAppMenu");
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Open Folder Dialog
                openFolderDialogForExport(activity, requestCode);
            }
        }, activity);
    }

    private static void openFolderDialogForExport(Activity activity, int requestCode) {
        // ACTION_OPEN_DOCUMENT_TREE returns a folder tree URI, which exportAnnotations wraps with
        // ContentResolverDocument.toFolder.
        AndroidUtils.safeStartActivityForResult(activity, new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), requestCode);
    }

    public static void startAppDataImportFlow(Activity activity, int requestCode) {
        DocumentUtils.pickFile(DocumentUtils.APPLICATION_ZIP_TYPE, activity, requestCode);
    }

    public static void handleAppDataExportDocumentTreeResult(int resultCode, Intent resultData, String mediaUri, AppDataExporter appDataExporter, Activity activity) {
        // A result that fails validateActivityResult ends the flow with no export.
        if (!AndroidUtils.validateActivityResult(resultCode, resultData, activity)) {
            return;
        }

        // resultData.getData() is the picked tree URI. A null value is reported by
        // exportAnnotations.
        exportAnnotationsSafely(mediaUri, resultData.getData(), appDataExporter, activity, "BookmarksAppMenu");
    }

    public static void handleAppDataImportDocumentResult(int resultCode, Intent resultData, String bookmarksMediaUri, AppDataExporter appDataExporter, Activity activity) {
        if (!AndroidUtils.validateActivityResult(resultCode, resultData, activity)) {
            return;
        }

        importAnnotationsSafely(bookmarksMediaUri, resultData.getData(), appDataExporter, activity, "BookmarksAppMenu");
    }

    public static String exportImportScope(boolean allAnnotations) {
        // Maps the flag from allAnnotationsAffected to a scope label: true gives "All" and false
        // gives "MediaItem".
        return (allAnnotations) ? "All" : "MediaItem";
    }

    /**
     * Handles extraction results for an import. It shows the counts found and, only after the user
     * confirms, imports the same document for the same media URI. Extraction failures show an
     * error dialog.
     */
    private static class ImportConfirmationImportExtractionCallback extends BaseAppDataExtractionCallback {

        private final AppDataExporter appDataExporter;
        private final String mediaUri;
        private DocumentExtension documentFile;
        private final Activity activity;

        public ImportConfirmationImportExtractionCallback(AppDataExporter appDataExporter, String mediaUri, DocumentExtension documentFile, Activity activity) {
            this.appDataExporter = appDataExporter;
            this.mediaUri = mediaUri;
            this.documentFile = documentFile;
            this.activity = activity;
        }

        @Override
        public void appDataExtracted(AppDataExtractionResults results) {
            AndroidUtils.runOnConfirmation("Confirm Import", importConfirmationMessage(results.exportImportStats()),
                    new Runnable() {
                        @Override
                        public void run() {
                            appDataExporter.importData(mediaUri, documentFile);
                        }
                    }, activity);
        }

        private String importConfirmationMessage(ExportImportStats exportImportStats) {
            // Fills the three %s slots in order: bookmarks, clips, then media items.
            return String.format("The import will add a total of %s and %s to %s.\n\n" +
                            "If the bookmarks and clips already exist, you may end up with duplicate bookmarks and clips.\n\n" +
                            "Do you want to continue the import?",
                    AppDataExportUtils.bookmarksStats(exportImportStats),
                    AppDataExportUtils.clipsStats(exportImportStats),
                    AppDataExportUtils.mediaItemsStats(exportImportStats));
        }

        @Override
        public void extractionError(Exception e) {
            MessageUtils.displayProminentError("Import error", "Error importing bookmarks & clips", e, activity);
        }
    }
}
