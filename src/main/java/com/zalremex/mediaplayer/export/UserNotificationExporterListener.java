/*
 * Turns exporter events into messages for the user and into analytics. A successful export or
 * import shows a summary built from the event's counts, file path and location, then records the
 * event with the analytics manager taken from App. The no-items case and both error cases only
 * display a message, and errors are shown prominently together with the exception.
 */
package com.zalremex.mediaplayer.export;

import android.content.Context;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.ui.MessageUtils;

public class UserNotificationExporterListener extends BaseAppDataExporterListener {

    private static final String EXPORT_TITLE = "Export Bookmarks & Clips";

    /**
     * Needed both to show messages and to reach the App instance for analytics on each event.
     */
    private Context context;

    public UserNotificationExporterListener(Context context) {
        this.context = context;
    }

    @Override
    public void appDataExported(AppDataExportImportEvent appDataExportImportEvent) {
        String exportMessage = exportMessage(appDataExportImportEvent);
        displayMessage(EXPORT_TITLE, exportMessage);
        analyticsManager().trackAppDataExported(appDataExportImportEvent);
    }

    private AnalyticsManager analyticsManager() {
        return App.app(context).analyticsManager();
    }

    @Override
    public void appDataExportError(Exception e) {
        displayProminentError(EXPORT_TITLE, "Error exporting bookmarks & clips", e);

    }

    @Override
    public void appDataImported(AppDataExportImportEvent appDataExportImportEvent) {
        String importMessage = importMessage(appDataExportImportEvent);
        displayMessage("Bookmarks & clips imported", importMessage);
        analyticsManager().trackAppDataImported(appDataExportImportEvent);
    }

    private String importMessage(AppDataExportImportEvent eventData) {
        // The tags separate a summary line from the labelled file and location sections. The
        // placeholders take, in order, the bookmark, clip and media item counts formatted by
        // AppDataExportUtils, then the path and the location.
        return String.format("Imported %s and %s into %s<p><b>Import file</b><br>" +
                                     "%s<p><b>Import location</b><br>%s",
                AppDataExportUtils.bookmarksStats(eventData.stats()),
                AppDataExportUtils.clipsStats(eventData.stats()),
                AppDataExportUtils.mediaItemsStats(eventData.stats()),
                eventData.filePath(),
                eventData.fileLocation());
    }

    private String exportMessage(AppDataExportImportEvent eventData) {
        // Uses the same layout and placeholder order as the import message, with export wording.
        return String.format("Exported %s and %s from %s<p><b>Export file</b><br>%s<p><b>Export location</b><br>%s",
                AppDataExportUtils.bookmarksStats(eventData.stats()),
                AppDataExportUtils.clipsStats(eventData.stats()),
                AppDataExportUtils.mediaItemsStats(eventData.stats()),
                eventData.filePath(),
                eventData.fileLocation());
    }

    @Override
    public void appDataExportedNoItems() {
        // Shown instead of a summary when the export found zero media items; no analytics are
        // recorded for this case.
        displayMessage(EXPORT_TITLE, "There are no bookmarks or clips to export<p>To use export/import, " +
                "create some bookmarks or clips during media playback");
    }


    private void displayMessage(String title, String message) {
        MessageUtils.displayMessage(title, message, context);
    }

    private void displayProminentError(String title, String message, Exception e) {
        MessageUtils.displayProminentError(title, message, e, context);
    }

    @Override
    public void appDataImportError(Exception e) {
        displayProminentError("Import error", "Error importing bookmarks & clips", e);
    }
}
