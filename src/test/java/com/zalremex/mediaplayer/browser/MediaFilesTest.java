/*
 * Checks the files screen of a media folder. It checks the default title order, Modified Date,
 * Duration and File Size sorting, and that the chosen order is stored in prefs and kept for the
 * next visit. A tap makes the whole folder, in that order, the playlist and plays from the tapped
 * file. The properties dialog shows the absolute path.
 */
package com.zalremex.mediaplayer.browser;

import static com.zalremex.mediaplayer.browser.Browser.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppLauncher;
import com.zalremex.mediaplayer.AudioMediaPlayerActivity;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;
import com.zalremex.mediaplayer.playback.PlaybackSession;
import com.zalremex.mediaplayer.playlist.PlaylistItem;
import com.zalremex.mediaplayer.ui.MediaFilesActivity;
import com.zalremex.mediaplayer.ui.MediaFilesSortOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaFilesTest {

    private App app;
    private MediaFilesActivity files;
    private ListView list;

    /**
     * Opens a folder from the browser's folder list and sets files and list. The list is filled by
     * a loader, so this waits until it has rows.
     */
    private void openFolder(String name) throws Exception {
        Activity browser = start();
        ListView folders = browser.findViewById(R.id.mediaBrowserFolderList);
        tapRow(folders, row(folders, R.id.folderItemTitle, name));
        files = (MediaFilesActivity) AppLauncher.followStarts(browser);
        list = files.findViewById(R.id.mediaBrowserList);
        waitFor(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void listsTheFolderSortedAsChosenAndATapPlaysTheFolderFromThatFile() throws Exception {
        app = App.app(host(true));
        TestMedia.wav("Course", "Chapter 2.wav", 3).setLastModified(1_600_000_000_000L);
        TestMedia.wav("Course", "chapter 1.wav", 1).setLastModified(1_700_000_000_000L);
        // Durations 3, 1 and 2 s; modified times put chapter 1 newest, then Chapter 2, then
        // Appendix.
        TestMedia.wav("Course", "Appendix.wav", 2).setLastModified(1_500_000_000_000L);
        TestMedia.wav("Other", "elsewhere.wav", 1);
        openFolder("Course");
        // The title order ignores case: a plain character compare would put Chapter 2 before
        // chapter 1, because C sorts before c.
        assertEquals(Arrays.asList("Appendix", "chapter 1", "Chapter 2"), rowTexts(list, R.id.mediaItemTitle));

        assertTrue(shadowOf(files).clickMenuItem(R.id.actionSortMediaFiles));
        pickDialogItem("Modified Date");
        // Newest first: chapter 1 (1.7e12), Chapter 2 (1.6e12), Appendix (1.5e12).
        waitForRows(list, R.id.mediaItemTitle, "chapter 1", "Chapter 2", "Appendix");
        assertEquals(MediaFilesSortOrder.DATE_MODIFIED, app.prefsManager().mediaFilesSortOrder());

        shadowOf(files).clickMenuItem(R.id.actionSortMediaFiles);
        pickDialogItem("Duration");
        // Shortest first: 1, 2 and 3 seconds.
        waitForRows(list, R.id.mediaItemTitle, "chapter 1", "Appendix", "Chapter 2");

        // A tap on the second file: the folder in the chosen order becomes the playlist, from that file.
        tapRow(list, row(list, R.id.mediaItemTitle, "Appendix"));
        Activity player = AppLauncher.followStarts(files);
        assertTrue(player instanceof AudioMediaPlayerActivity);
        List<String> playlist = new ArrayList<>();
        for (PlaylistItem item : app.playlistManager().playlistItems()) {
            playlist.add(item.title());
        }
        // The playlist is the whole folder in Duration order, and play starts at the tapped item.
        assertEquals(Arrays.asList("chapter 1", "Appendix", "Chapter 2"), playlist);
        PlaybackSession session = app.playbackSessionManager().currentSession();
        assertEquals("Appendix", session.mediaItem().title());
    }

    @Test
    public void sortOrderIsKeptForTheNextVisitAndPropertiesShowThePath() throws Exception {
        app = App.app(host(true));
        File big = TestMedia.wav("Course", "b.wav", 3);
        TestMedia.wav("Course", "a.wav", 1);
        TestMedia.wav("Course", "c.wav", 2);
        openFolder("Course");
        // Backing out of the sort dialog keeps the order.
        shadowOf(files).clickMenuItem(R.id.actionSortMediaFiles);
        dialog().cancel();
        idle();
        assertEquals(MediaFilesSortOrder.TITLE, app.prefsManager().mediaFilesSortOrder());
        shadowOf(files).clickMenuItem(R.id.actionSortMediaFiles);
        // Sizes grow with length, 16000 bytes of samples per second, so a (1 s), c (2 s), b (3 s).
        pickDialogItem("File Size");
        waitForRows(list, R.id.mediaItemTitle, "a", "c", "b");
        files.finish();

        // A new visit must restore File Size order from prefs without the dialog.
        openFolder("Course");
        assertEquals(Arrays.asList("a", "c", "b"), rowTexts(list, R.id.mediaItemTitle));
        moreMenu(row(list, R.id.mediaItemTitle, "b"), R.id.mediaItemMoreMenu, R.id.actionMediaItemProperties);
        assertEquals(big.getAbsolutePath(), ((TextView) dialog().findViewById(R.id.filePropertiesAbsolutePath)).getText().toString());
    }
}
