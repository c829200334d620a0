/*
 * Tests the subtitles panel in the player. It covers subtitles loaded from a file that sits next
 * to the media, the highlighted row following playback, search, delay, loading a picked file
 * (including a parse error), and the row menu's AB-repeat and clip actions. The tests reuse open,
 * idle and session from VideoPlayerTest, and the SRT text and pickDocument from
 * OnscreenSubtitlesTest. list() is the sync point: it pumps the looper until the ListView has
 * caught up with its adapter, then lays the rows out so their views can be clicked. clips() reads
 * the stored clips straight from the annotation table.
 */
package com.zalremex.mediaplayer.video;

import static com.zalremex.mediaplayer.video.OnscreenSubtitlesTest.SRT;
import static com.zalremex.mediaplayer.video.OnscreenSubtitlesTest.pickDocument;
import static com.zalremex.mediaplayer.video.VideoPlayerTest.idle;
import static com.zalremex.mediaplayer.video.VideoPlayerTest.open;
import static com.zalremex.mediaplayer.video.VideoPlayerTest.session;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalremex.mediaplayer.DocumentPicker;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;
import com.zalremex.mediaplayer.database.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalremex.mediaplayer.ui.ImageText;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;


@RunWith(RobolectricTestRunner.class)
public class InteractiveSubtitlesTest {

    @Before
    public void setUp() throws Exception {
        // Sets up the VideoPlayerTest host, and registers the document picker that pickDocument
        // answers.
        VideoPlayerTest.host();
        DocumentPicker.register();
    }

    private static Activity openWithSubtitlesPalette(File media, String mimeType) throws Exception {
        Activity player = open(media, mimeType);
        player.findViewById(R.id.interactiveSubtitlesPaletteButton).performClick();
        // Idles after the click so that the palette is open before callers look for its views.
        idle(100);
        return player;
    }

    /** Lets the subtitles' background work (loading, search, delay) reach the list, then lays its rows out. */
    private static ListView list(Activity player) throws InterruptedException {
        ListView list = player.findViewById(R.id.interactiveSubtitlesList);
        // Runs at least 5 rounds, because both counts can agree at 0 before loading posts
        // anything, and at most 100 rounds. At 20 ms each, that is a wait of 100 ms to about 2 s,
        // which ends once the view's count matches the adapter's count.
        for (int i = 0; i < 100 && (i < 5 || list.getCount() != list.getAdapter().getCount()); i++) {
            Thread.sleep(20);
            idle(0);
        }
        // Lays the rows out, as the screen does.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Without a layout the ListView has no child views, and getChildAt would return null in
        // performItemClick and rowMenu.
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String row(ListView list, int index, int id) {
        // Builds a new view from the adapter for the index, so any row can be read whether or not
        // it is laid out.
        return ((TextView) list.getAdapter().getView(index, null, list).findViewById(id)).getText().toString();
    }

    private static String autoscroll(Activity player) {
        return ((TextView) player.findViewById(R.id.interactiveSubtitlesToggleAutoscroll).findViewById(R.id.imageTextText)).getText().toString();
    }

    @Test
    public void subtitlesBesideTheVideoFollowPlaybackAndCanBeSearchedAndDelayed() throws Exception {
        // A 10-second WAV saved under an .mp4 name and opened as video/mp4.
        File video = TestMedia.wav("Movies", "clip.mp4", 10);
        // clip.srt shares the media's base name and sits in the same folder, and the list below
        // fills with no file picked.
        FileUtils.writeStringToFile(new File(video.getParentFile(), "clip.srt"), SRT, StandardCharsets.UTF_8);
        Activity player = openWithSubtitlesPalette(video, "video/mp4");
        ListView list = list(player);
        assertEquals(3, list.getCount());
        assertEquals("Hello there", row(list, 0, R.id.subtitleItemText));
        assertEquals("00:00:01 - 00:00:03", row(list, 0, R.id.subtitleItemStartEndTime));
        assertEquals(View.VISIBLE, player.findViewById(R.id.interactiveSubtitlesSearchContainer).getVisibility());

        // The highlighted row follows position. The first cue covers 1000 to 3000 ms and the
        // second starts at 4000 ms, going by the row-menu test's numbers.
        idle(1000);
        assertEquals(0, list.getCheckedItemPosition());
        idle(3000);
        assertEquals(1, list.getCheckedItemPosition());

        // A tap on a row seeks to it.
        list.performItemClick(list.getChildAt(2), 2, 2);
        idle(300);
        // 7000 ms, within 500 ms, is the third cue's start.
        assertEquals(7000, session().mediaPlayer().getCurrentPositionMs(), 500);
        assertEquals(2, list.getCheckedItemPosition());

        assertEquals("Autoscroll (Enabled)", autoscroll(player));
        player.findViewById(R.id.interactiveSubtitlesToggleAutoscroll).performClick();
        idle(100);
        assertEquals("Autoscroll (Disabled)", autoscroll(player));

        EditText query = player.findViewById(R.id.interactiveSubtitlesSearchQuery);
        query.setText("second");
        // The search runs on the keyboard's search action, and list() then waits for the filtered
        // rows.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(100);
        assertEquals(1, list(player).getCount());
        assertEquals("Second line", row(list, 0, R.id.subtitleItemText));
        // Clearing restores all 3 rows and empties the query field.
        player.findViewById(R.id.interactiveSubtitlesClearSearch).performClick();
        idle(100);
        assertEquals(3, list(player).getCount());
        assertEquals("", query.getText().toString());

        player.findViewById(R.id.interactiveSubtitlesChangeDelay).performClick();
        idle(100);
        AlertDialog delay = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) delay.findViewById(R.id.subtitlesDelayMode)).check(R.id.subtitlesDelayMoveLater);
        ((EditText) delay.findViewById(R.id.subtitlesDelayDelaySeconds)).setText("2");
        delay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("00:00:03 - 00:00:05", row(list(player), 0, R.id.subtitleItemStartEndTime));
    }

    @Test
    public void subtitlesLoadFromAPickedFileAndAMalformedFileShowsTheParseError() throws Exception {
        File song = TestMedia.wav("Music", "song.wav", 10);
        FileUtils.writeStringToFile(new File(song.getParentFile(), "lyrics.srt"), SRT, StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(new File(song.getParentFile(), "broken.srt"), "1\n00:00:01,000 --> later\nHello\n", StandardCharsets.UTF_8);
        Activity player = openWithSubtitlesPalette(song, "audio/x-wav");
        // No song.srt exists beside the song, so the list is empty and the search box is hidden.
        assertEquals(0, list(player).getCount());
        assertEquals(View.GONE, player.findViewById(R.id.interactiveSubtitlesSearchContainer).getVisibility());

        player.findViewById(R.id.interactiveSubtitlesLoadExternalSubtitles).performClick();
        pickDocument(player, "Music/lyrics.srt");
        idle(100);
        assertEquals(3, list(player).getCount());

        // Times may leave out the hours.
        FileUtils.writeStringToFile(new File(song.getParentFile(), "short.srt"), "1\n00:05,000 --> 01:02,500\nHi\n", StandardCharsets.UTF_8);
        player.findViewById(R.id.interactiveSubtitlesLoadExternalSubtitles).performClick();
        pickDocument(player, "Music/short.srt");
        idle(100);
        // 00:05,000 reads as 5 s, and 01:02,500 shows as 00:01:02 with the half second left off
        // the display.
        assertEquals("00:00:05 - 00:01:02", row(list(player), 0, R.id.subtitleItemStartEndTime));

        player.findViewById(R.id.interactiveSubtitlesLoadExternalSubtitles).performClick();
        pickDocument(player, "Music/broken.srt");
        idle(100);
        // A file that fails to parse reports the parser's message in a toast and empties the list,
        // clearing the subtitles loaded before it.
        assertEquals("Error loading subtitles: Invalid time format for timestamp 'later'", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(player).getCount());
    }

    private static void rowMenu(Activity player, int index, int item) throws InterruptedException {
        ListView list = list(player);
        // Needs the rows laid out by list(); the row's menu button opens a popup.
        list.getChildAt(index).findViewById(R.id.subtitleItemShowMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the item directly, as a tap on it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle(300);
    }

    private static String clips(Activity player) {
        StringBuilder clips = new StringBuilder();
        // Read through the app's own database helper.
        DatabaseHelper helper = OpenHelperManager.getHelper(player, DatabaseHelper.class);
        // Only rows of type "C" are read, ordered by start, so the result is stable, for example
        // "1000-3000,4000-9000".
        try (Cursor rows = helper.getReadableDatabase().rawQuery("SELECT start_position_ms, end_position_ms FROM annotation WHERE type = ? ORDER BY start_position_ms",
                     new String[]{"C"})) {
            while (rows.moveToNext()) {
                clips.append(clips.length() > 0 ? "," : "").append(rows.getLong(0)).append('-').append(rows.getLong(1));
            }
        } finally {
            // In finally, so every getHelper above is matched by a release even when the query
            // throws.
            OpenHelperManager.releaseHelper();
        }
        return clips.toString();
    }

    @Test
    public void rowMenuMarksABAndItsClipAndABCommandsNeedPro() throws Exception {
        File song = TestMedia.wav("Music", "song.wav", 10);
        FileUtils.writeStringToFile(new File(song.getParentFile(), "song.srt"), SRT, StandardCharsets.UTF_8);
        Activity player = openWithSubtitlesPalette(song, "audio/x-wav");

        rowMenu(player, 0, R.id.actionInteractiveSubtitlesABRepeatStart);
        // AB start takes row 0's start (1000 ms) and AB end takes row 1's end (6000 ms).
        rowMenu(player, 1, R.id.actionInteractiveSubtitlesABRepeatEnd);
        assertEquals(1000, session().abRepeatManager().startTimeMs());
        assertEquals(6000, session().abRepeatManager().endTimeMs());

        // Without Pro, starting a clip opens the locked-feature dialog, which is dismissed before
        // the trial starts.
        rowMenu(player, 2, R.id.actionInteractiveSubtitlesStartClip);
        AlertDialog locked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(locked.isShowing());
        assertTrue(((TextView) locked.findViewById(android.R.id.message)).getText().toString().startsWith("This feature is only available in"));
        locked.dismiss();

        VideoPlayerTest.startTrial(player);
        rowMenu(player, 2, R.id.actionInteractiveSubtitlesABRepeatAtSubtitle);
        // AB at a subtitle takes both ends of row 2: 7000 to 9000 ms.
        assertEquals(7000, session().abRepeatManager().startTimeMs());
        assertEquals(9000, session().abRepeatManager().endTimeMs());
        rowMenu(player, 0, R.id.actionInteractiveSubtitlesClipAtSubtitle);
        rowMenu(player, 1, R.id.actionInteractiveSubtitlesStartClip);
        rowMenu(player, 2, R.id.actionInteractiveSubtitlesEndClip);
        // The first clip is row 0's span. The second runs from row 1's start (4000) to row 2's end
        // (9000). The locked attempt earlier stored no clip.
        assertEquals("1000-3000,4000-9000", clips(player));
    }
}
