/*
 * Checks favourite folders. Podcasts and Music are added from the Folders tab, Music twice. On the
 * Favourites tab the test checks the listing, that a tap opens the folder's files, the properties
 * path, removal with Cancel and then Yes, and a tap on a favourite whose folder has been deleted.
 */
package com.zalremex.mediaplayer.browser;

import static com.zalremex.mediaplayer.browser.Browser.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import com.zalremex.mediaplayer.AppLauncher;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;
import com.zalremex.mediaplayer.ui.MediaFilesActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void foldersAddedFromTheFoldersTabAreListedOpenedRemovedAndDescribed() throws Exception {
        host(true);
        TestMedia.wav("Podcasts", "p.wav", 1);
        File music = TestMedia.wav("Music", "song.wav", 1).getParentFile();
        // A sub-folder with its own file, so the check after the tap can show that files below the
        // folder are left out.
        TestMedia.wav("Music/Live", "live.wav", 1);
        Activity browser = start();
        ListView folders = browser.findViewById(R.id.mediaBrowserFolderList);
        moreMenu(row(folders, R.id.folderItemTitle, "Podcasts"), R.id.folderItemMoreMenu, R.id.actionFolderItemAddToFavourites);
        assertEquals("Added favourite for 'Podcasts'", ShadowToast.getTextOfLatestToast());
        moreMenu(row(folders, R.id.folderItemTitle, "Music"), R.id.folderItemMoreMenu, R.id.actionFolderItemAddToFavourites);
        // Added twice: still one favourite.
        moreMenu(row(folders, R.id.folderItemTitle, "Music"), R.id.folderItemMoreMenu, R.id.actionFolderItemAddToFavourites);
        assertEquals("Added favourite for 'Music'", ShadowToast.getTextOfLatestToast());

        selectTab(browser, 3);
        assertEquals("Favourite Folders", ((android.support.v7.app.AppCompatActivity) browser).getSupportActionBar().getTitle());
        ListView favourites = browser.findViewById(R.id.mediaBrowserFavouritesList);
        // Music shows only once although it was added twice.
        waitForRows(favourites, R.id.favouriteItemTitle, "Music", "Podcasts");

        // Tap: the folder's own files (not those of its sub-folder).
        tapRow(favourites, row(favourites, R.id.favouriteItemTitle, "Music"));
        // The cast fails the test if the tap started anything other than the files screen.
        MediaFilesActivity files = (MediaFilesActivity) AppLauncher.followStarts(browser);
        waitForRows(files.findViewById(R.id.mediaBrowserList), R.id.mediaItemTitle, "song");

        // The browser's favourites list is still used after the files screen was started over it.
        moreMenu(row(favourites, R.id.favouriteItemTitle, "Music"), R.id.favouriteItemMoreMenu, R.id.actionFavouriteItemProperties);
        assertTrue(dialogText(), dialogText().contains("Path/URL\n" + music.getAbsolutePath()));
        answer(DialogInterface.BUTTON_POSITIVE);

        // Remove: Cancel keeps it, Delete removes it.
        moreMenu(row(favourites, R.id.favouriteItemTitle, "Music"), R.id.favouriteItemMoreMenu, R.id.actionFavouriteItemRemove);
        assertTrue(dialogText().contains("delete the favourite for the folder 'Music'"));
        answer(DialogInterface.BUTTON_NEGATIVE);
        moreMenu(row(favourites, R.id.favouriteItemTitle, "Music"), R.id.favouriteItemMoreMenu, R.id.actionFavouriteItemRemove);
        answerYes();
        waitForRows(favourites, R.id.favouriteItemTitle, "Podcasts");

        // A favourite whose folder is gone.
        FileUtils.deleteDirectory(new File(music.getParentFile(), "Podcasts"));
        // music's parent is the external storage root, so the deletion above removed Podcasts
        // while its favourite stays listed.
        tapRow(favourites, row(favourites, R.id.favouriteItemTitle, "Podcasts"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Couldn't open the folder for the selected favourite"));
        // No files screen opens for the missing folder, only the toast.
        assertFalse(AppLauncher.followStarts(browser) instanceof MediaFilesActivity);
    }
}
