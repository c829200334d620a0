/*
 * Drives exporting and importing bookmarks and clips from start to finish under Robolectric. A
 * test starts the app and marks a bookmark and a clip in the player through markInPlayer. It then
 * exports through a menu item and the document picker, and checks the ending message and the zips
 * in the Download/Exports folder. Within a test, the first export takes its folder from the
 * picker, and a later export asks through an "Export Folder" confirmation that names that folder.
 * Import picks the zip, passes a "Confirm Import" dialog, and the bookmarks tab must then show two
 * more rows.
 */
package com.zalremex.mediaplayer.settings;

import static com.zalremex.mediaplayer.settings.User.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zalremex.mediaplayer.DocumentPicker;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {

    /**
     * Read by zips(), so each test counts only files whose names carry the export prefix and
     * suffix.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Download/Exports");

    @Before
    public void documentProviderAndThisTestsDatabase() {
        // Runs before each test, ahead of any pickFolder or pickFile call the test makes.
        DocumentPicker.register();
        // ORMLite keeps its helper in a static: without this, the helper (and database) of the
        // previous test in this JVM would be used
        OpenHelperManager.setHelper(null);
    }

    /** Plays the file and marks a bookmark, and a clip when asked, through the player's palette. */
    private static Activity markInPlayer(String name, boolean clip) throws Exception {
        // A 60-second WAV opened from outside the app; User.play lets it run one second of looper
        // time before returning the player.
        Activity player = play(TestMedia.wav("Music", name, 60));
        player.findViewById(R.id.annotationsPaletteButton).performClick();
        // Drains the main looper so the work posted by the palette click runs before the add
        // button is clicked.
        idle();
        player.findViewById(R.id.annotationsAdd).performClick();
        save("Bookmark");
        if (clip) {
            player.findViewById(R.id.clipsPaletteButton).performClick();
            idle();
            player.findViewById(R.id.clipsMarkClipStart).performClick();
            // Moves the main looper clock on five seconds, so the clip's start and end marks lie
            // five seconds apart instead of at the same position.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            player.findViewById(R.id.clipsMarkClipEnd).performClick();
            save("Clip");
        }
        return player;
    }

    /** Saves the editor that opens once a bookmark or clip is added; it closes once the update is stored. */
    private static void save(String editorTitle) throws Exception {
        // Polls for up to 10 s. The editor must be showing and have the expected title, because an
        // earlier dialog can still be the latest one until the editor opens.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title(ShadowDialog.getLatestDialog()).equals(editorTitle));
        Dialog editor = latestDialog();
        assertEquals(editorTitle, title(editor));
        pressOk(editor);
        // The caller's next click must not start before the update is stored, which the editor's
        // closing signals.
        waitFor(() -> !editor.isShowing());
        assertFalse(editor.isShowing());
    }

    /** The message dialog that ends an export or import, once the background work is done. */
    private static String finalMessage(String title) throws Exception {
        // Only the title separates the ending message from a confirmation shown just before it, so
        // the wait matches on the title.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && title(ShadowDialog.getLatestDialog()).equals(title));
        Dialog dialog = latestDialog();
        assertEquals(title, title(dialog));
        String text = ((TextView) dialog.findViewById(R.id.messageDialogText)).getText().toString();
        // The message is dismissed here, so the next export or import starts with no dialog of its
        // own left open.
        pressOk(dialog);
        return text;
    }

    /**
     * Does not wait: the caller must already have idled so that the confirmation is the latest
     * dialog.
     */
    private static Dialog confirmation(String title) {
        Dialog dialog = latestDialog();
        assertEquals(title, title(dialog));
        return dialog;
    }

    private static String message(Dialog dialog) {
        // Framework alert dialogs keep their text in android.R.id.message, whereas finalMessage
        // reads the app's own messageDialogText view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private File[] zips() {
        // File.listFiles returns null when the folder does not exist yet, for example before the
        // first export.
        File[] zips = folder.listFiles((dir, name) -> name.startsWith("timeshift-export-") && name.endsWith(".zip"));
        // An empty array keeps zips().length at 0 in that case, so callers can count without
        // checking for null.
        return zips == null ? new File[0] : zips;
    }

    private static ListView bookmarksTab(Activity main) throws Exception {
        TabLayout tabs = main.findViewById(R.id.mediaBrowserTabs);
        // Selects the second tab, which holds the bookmarks list.
        tabs.getTabAt(1).select();
        idle();
        ListView list = main.findViewById(R.id.mediaBrowserBookmarksList);
        // Waits until at least one row is loaded, so a test must have marked something before it
        // calls this.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Measures and lays out at 1080 x 4000, so the ListView creates child views and
        // getChildAt(0) returns a row that can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void exportFromThePlayerWritesThisItemsZipToTheChosenThenTheSavedFolder() throws Exception {
        startApp();
        Activity player = markInPlayer("song.wav", true);

        // This test has not exported yet, so the export goes through the document picker, and idle
        // lets the picked folder reach the app.
        pickMenuItem(player, R.id.actionMediaPlayerExportBookmarks);
        DocumentPicker.pickFolder(player, folder);
        idle();
        assertTrue(finalMessage("Export Bookmarks & Clips").startsWith("Exported 1 bookmark and 1 clip from 1 media item"));
        assertEquals(1, zips().length);
        try (ZipFile zip = new ZipFile(zips()[0])) {
            // The zip's first entry carries the same "timeshift-export-" prefix as the zip file.
            assertTrue(zip.entries().nextElement().getName().startsWith("timeshift-export-"));
        }

        pickMenuItem(player, R.id.actionMediaPlayerExportBookmarks);
        // The second export offers the folder saved by the first, in a confirmation whose message
        // ends with that folder's path.
        Dialog useFolder = confirmation("Export Folder");
        assertTrue(message(useFolder).endsWith("The current export folder is '" + folder.getPath() + "'"));
        pressOk(useFolder);
        assertTrue(finalMessage("Export Bookmarks & Clips").startsWith("Exported 1 bookmark and 1 clip from 1 media item"));
        // The count of two shows that the second export wrote a new zip instead of replacing the
        // first one.
        assertEquals(2, zips().length);
    }

    @Test
    public void exportFromTheBookmarksTabWritesAllOrTheRowsItem() throws Exception {
        startApp();
        markInPlayer("song.wav", true);
        // A second startApp brings back the main screen that has the bookmarks tab.
        Activity main = startApp();
        ListView list = bookmarksTab(main);

        pickMenuItem(main, R.id.actionMediaBrowserExportAllBookmarks);
        DocumentPicker.pickFolder(main, folder);
        idle();
        assertTrue(finalMessage("Export Bookmarks & Clips").startsWith("Exported 1 bookmark and 1 clip from 1 media item"));

        // Needs the layout done in bookmarksTab; the first row's overflow button opens a popup
        // menu.
        list.getChildAt(0).findViewById(R.id.annotationItemMediaMoreMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's own listener with the export item, as a tap on that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.actionAnnotationItemMediaExportBookmarks));
        idle();
        pressOk(confirmation("Export Folder"));
        assertTrue(finalMessage("Export Bookmarks & Clips").startsWith("Exported 1 bookmark and 1 clip from 1 media item"));
        // One zip comes from the export of everything and one from the single row's export.
        assertEquals(2, zips().length);
    }

    @Test
    public void importAddsTheZipsBookmarksAndClipsAfterConfirmation() throws Exception {
        startApp();
        Activity player = markInPlayer("song.wav", true);
        pickMenuItem(player, R.id.actionMediaPlayerExportBookmarks);
        DocumentPicker.pickFolder(player, folder);
        idle();
        finalMessage("Export Bookmarks & Clips");
        // The only zip in the folder at this point, written by the export just above.
        File zip = zips()[0];

        Activity main = startApp();
        ListView list = bookmarksTab(main);
        // The row count before import. Adding one bookmark and one clip should add two rows, for
        // example 2 rows growing to 4.
        int rows = list.getAdapter().getCount();
        pickMenuItem(main, R.id.actionMediaBrowserImportAllBookmarks);
        DocumentPicker.pickFile(main, zip);
        // The confirmation opens only once the picked zip has been read in the background, hence
        // the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && title(ShadowDialog.getLatestDialog()).equals("Confirm Import"));
        Dialog confirm = confirmation("Confirm Import");
        assertTrue(message(confirm).startsWith("The import will add a total of 1 bookmark and 1 clip to 1 media item."));
        pressOk(confirm);
        assertTrue(finalMessage("Bookmarks & clips imported").startsWith("Imported 1 bookmark and 1 clip into 1 media item"));
        waitFor(() -> list.getAdapter().getCount() == rows + 2);
        assertEquals(rows + 2, list.getAdapter().getCount());

        // The same zip is imported a second time, now from the player's menu, and the message
        // again counts one bookmark and one clip.
        pickMenuItem(player, R.id.actionMediaPlayerImportBookmarks);
        DocumentPicker.pickFile(player, zip);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && title(ShadowDialog.getLatestDialog()).equals("Confirm Import"));
        pressOk(confirmation("Confirm Import"));
        assertTrue(finalMessage("Bookmarks & clips imported").startsWith("Imported 1 bookmark and 1 clip into 1 media item"));
    }
}
