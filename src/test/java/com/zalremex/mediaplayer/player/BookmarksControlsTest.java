/*
 * Exercises the audio player's bookmarks palette. It covers adding through the editor, markers on
 * the marker bar, next and previous navigation, and A-B repeat between the bookmarks around the
 * position. It also covers the per-media list with seek, edit and remove, pausing while editing,
 * and the snackbar add mode. addBookmark wraps the seek-add-save sequence and closes the list that
 * stays under the editor, and settings are changed mid-test by writing default shared preferences.
 */
package com.zalremex.mediaplayer.player;

import static com.zalremex.mediaplayer.player.PlayerScreen.annotationTitle;
import static com.zalremex.mediaplayer.player.PlayerScreen.app;
import static com.zalremex.mediaplayer.player.PlayerScreen.click;
import static com.zalremex.mediaplayer.player.PlayerScreen.dialog;
import static com.zalremex.mediaplayer.player.PlayerScreen.dialogTitle;
import static com.zalremex.mediaplayer.player.PlayerScreen.openAnnotationsList;
import static com.zalremex.mediaplayer.player.PlayerScreen.player;
import static com.zalremex.mediaplayer.player.PlayerScreen.press;
import static com.zalremex.mediaplayer.player.PlayerScreen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;
import com.zalremex.mediaplayer.segments.ABRepeatManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarksControlsTest {

    @Before
    public void setUp() {
        PlayerScreen.returningUser();
    }

    /** Adds a bookmark at the given time; the editor opens over the list; saves it with the title. */
    private static void addBookmark(Activity player, long atMs, String title) throws Exception {
        player().seekTo(atMs);
        click(player, R.id.annotationsAdd);
        run(player, 200);
        assertEquals("Bookmark", dialogTitle());
        ((EditText) dialog().findViewById(R.id.editAnnotationTitle)).setText(title);
        press(DialogInterface.BUTTON_POSITIVE);
        run(player, 200);
        // The list of this media's bookmarks stays open under the editor.
        assertEquals("Bookmarks for 'song'", dialogTitle());
        dialog().dismiss();
    }

    @Test
    public void addsNavigatesListsEditsRemovesAndRepeatsBetweenBookmarks() throws Exception {
        Activity player = PlayerScreen.open(TestMedia.wav("Music", "song.wav", 60));
        click(player, R.id.audioPlayPauseButton);
        click(player, R.id.annotationsPaletteButton);

        addBookmark(player, 10000, "Verse");
        addBookmark(player, 30000, "Chorus");
        // The bar has one child per bookmark at this point, so two after two adds.
        ViewGroup markers = player.findViewById(R.id.markerBarContainer);
        assertEquals(2, markers.getChildCount());

        // Next and previous from 20 s.
        player().seekTo(20000);
        // From 20 s, next goes to the 30 s bookmark and previous to the 10 s one; each step starts
        // from a fresh seek.
        click(player, R.id.annotationsNavigateToNext);
        assertEquals(30000, player().getCurrentPositionMs());
        player().seekTo(20000);
        click(player, R.id.annotationsNavigateToPrevious);
        assertEquals(10000, player().getCurrentPositionMs());

        // A-B repeat between the bookmarks around 20 s.
        player().seekTo(20000);
        // With bookmarks at 10 s and 30 s and the position at 20 s, A and B are set to the
        // bookmarks on either side.
        click(player, R.id.annotationsMarkABRepeat);
        ABRepeatManager abRepeat = App.app(app()).playbackSessionManager().currentSession().abRepeatManager();
        assertTrue(abRepeat.isFullyEnabled());
        assertEquals(10000, abRepeat.startTimeMs());
        assertEquals(30000, abRepeat.endTimeMs());

        // The list: a row seeks there.
        ListView list = openAnnotationsList(player, R.id.annotationsShowForMediaItem, 2);
        assertEquals("Verse", annotationTitle(list, 0));
        assertEquals("Chorus", annotationTitle(list, 1));
        org.robolectric.Shadows.shadowOf(list).performItemClick(1);
        run(player, 100);
        assertEquals(30000, player().getCurrentPositionMs());

        // Edit a row, with "pause on edit": the list and the editor over it pause playback until both close.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("annotationOnEditPlaybackMode", "annotationOnEditPlaybackModePause").apply();
        // With pause-on-edit set, playback is started, and opening the list pauses it; it only
        // resumes after the list is dismissed, which is checked further down.
        click(player, R.id.audioPlayPauseButton);
        list = openAnnotationsList(player, R.id.annotationsShowForMediaItem, 2);
        assertFalse(player().isPlaying());
        click(list.getChildAt(0).findViewById(R.id.annotationForMediaEdit));
        assertEquals("Bookmark", dialogTitle());
        ((EditText) dialog().findViewById(R.id.editAnnotationTitle)).setText("First verse");
        press(DialogInterface.BUTTON_POSITIVE);
        ListView edited = list;
        // The edited title reaches the list asynchronously, so the test waits for it before
        // asserting.
        PlayerScreen.waitUntil(() -> annotationTitle(edited, 0).equals("First verse"));
        assertEquals("First verse", annotationTitle(list, 0));

        // Remove a row.
        click(list.getChildAt(1).findViewById(R.id.annotationForMediaRemove));
        // Confirms removing Chorus; rows waits until a single row is left.
        press(DialogInterface.BUTTON_POSITIVE);
        PlayerScreen.rows(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        // One bookmark marker left, with the A and B marks.
        assertEquals(3, markers.getChildCount());
        // Closing the list ends the edit pause, so playback runs again; the next press pauses it.
        dialog().dismiss();
        run(player, 100);
        assertTrue(player().isPlaying());
        click(player, R.id.audioPlayPauseButton);

        // With the add/edit mode on "notification", adding shows a snackbar whose Edit opens the editor.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("annotationsAddEditMode", "annotationsAddEditModeShowBackgroundNotification").apply();
        // In notification mode no new dialog opens, so dialog() still returns the one held before
        // the add.
        AlertDialog before = dialog();
        player().seekTo(45000);
        click(player, R.id.annotationsAdd);
        assertTrue(dialog() == before);
        // The snackbar's action view id is looked up by resource name at runtime.
        int actionId = app().getResources().getIdentifier("snackbar_action", "id", app().getPackageName());
        TextView edit = player.getWindow().getDecorView().findViewById(actionId);
        assertEquals("Edit", edit.getText().toString());
        click(edit);
        assertEquals("Bookmark", dialogTitle());
    }
}
