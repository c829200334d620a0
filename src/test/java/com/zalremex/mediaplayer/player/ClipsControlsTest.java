/*
 * Exercises the clips palette on a 60 s file. It covers marking a clip start and end, cancelling a
 * pending start, next and previous clip navigation, repeat-one-clip mode, and the free limit of
 * two clips per media. It also covers the per-media list's seek, edit and remove, and setting A-B
 * repeat from the active clip. markClip wraps the mark-save sequence and dismisses the clips list
 * left open after saving. Which clip is active depends on the last clip navigation, and the
 * repeat-one and A-B steps rely on that.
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
import static com.zalremex.mediaplayer.player.PlayerScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClipsControlsTest {

    @Before
    public void setUp() {
        PlayerScreen.returningUser();
    }

    /**
     * Marks from the position at startMs to the position at endMs and saves the clip with the
     * title; the list title check ties this helper to media named lesson.
     */
    private static void markClip(Activity player, long startMs, long endMs, String title) throws Exception {
        player().seekTo(startMs);
        click(player, R.id.clipsMarkClipStart);
        player().seekTo(endMs);
        click(player, R.id.clipsMarkClipEnd);
        run(player, 200);
        assertEquals("Clip", dialogTitle());
        ((EditText) dialog().findViewById(R.id.editAnnotationTitle)).setText(title);
        press(DialogInterface.BUTTON_POSITIVE);
        run(player, 200);
        assertEquals("Clips for 'lesson'", dialogTitle());
        dialog().dismiss();
    }

    @Test
    public void marksNavigatesPlaysListsAndLimitsClips() throws Exception {
        Activity player = PlayerScreen.open(TestMedia.wav("Music", "lesson.wav", 60));
        click(player, R.id.audioPlayPauseButton);
        click(player, R.id.clipsPaletteButton);
        // The end mark stays disabled until a start is pending, and cancelling the start disables
        // it again.
        assertFalse(player.findViewById(R.id.clipsMarkClipEnd).isEnabled());

        // Mark a start, then cancel it.
        player().seekTo(3000);
        click(player, R.id.clipsMarkClipStart);
        assertTrue(player.findViewById(R.id.clipsMarkClipEnd).isEnabled());
        assertTrue(player.findViewById(R.id.clipsCancelClip).isEnabled());
        click(player, R.id.clipsCancelClip);
        assertFalse(player.findViewById(R.id.clipsMarkClipEnd).isEnabled());

        // Creates clips at 5-10 s and 20-25 s.
        markClip(player, 5000, 10000, "Greeting");
        markClip(player, 20000, 25000, "Numbers");

        // A-B repeat needs an active clip.
        player().seekTo(15000);
        // At 15 s no clip has been activated yet, so A-B from clip only shows a toast.
        click(player, R.id.clipsSetABRepeatFromClip);
        run(player, 100);
        assertEquals("AB Repeat at Clip is only available when a clip is active\n\nActivate a clip using Previous/Next Clip then try again",
                ShadowToast.getTextOfLatestToast());

        // Next and previous clips from 15 s.
        click(player, R.id.clipsNavigateToNext);
        // From 15 s, next goes to 20000 and previous to 5000; the previous jump leaves the 5-10 s
        // clip active for the repeat step.
        assertEquals(20000, player().getCurrentPositionMs());
        player().seekTo(15000);
        click(player, R.id.clipsNavigateToPrevious);
        assertEquals(5000, player().getCurrentPositionMs());

        // Repeat one clip: the clock plays the active clip round again.
        click(player, R.id.clipsSwitchClipPlaybackMode);
        assertEquals("Repeat clips", dialogTitle());
        // Item 2 of the Repeat clips list selects repeat one clip; item 0 later restores normal
        // playback.
        shadowOf(dialog().getListView()).performItemClick(2);
        run(player, 0);
        assertEquals("Repeat one clip", text(player, R.id.statusBarPlaybackMode));
        click(player, R.id.audioPlayPauseButton);
        // Seven seconds from the clip's start at 5 s would pass its 10 s end, so a position inside
        // 5000-10000 shows the clip looped.
        run(player, 7000);
        assertTrue(player().getCurrentPositionMs() >= 5000 && player().getCurrentPositionMs() < 10000);
        click(player, R.id.audioPlayPauseButton);

        // Back to normal playback.
        click(player, R.id.clipsSwitchClipPlaybackMode);
        shadowOf(dialog().getListView()).performItemClick(0);
        run(player, 0);

        // The free version stops at two clips.
        player().seekTo(40000);
        // With two clips already saved, starting a third on the free version shows the upgrade
        // message and leaves no start pending.
        click(player, R.id.clipsMarkClipStart);
        run(player, 100);
        assertTrue(PlayerScreen.upgradeMessage().contains("You've reached your limit of 2 clips per media item"));
        assertFalse(player.findViewById(R.id.clipsMarkClipEnd).isEnabled());

        // The list: a row seeks, edit and remove.
        ListView list = openAnnotationsList(player, R.id.clipsShowForMediaItem, 2);
        assertEquals("Greeting", annotationTitle(list, 0));
        // Clicking row 1 seeks to that clip's start, 20000; the list is then reopened for the
        // edit.
        shadowOf(list).performItemClick(1);
        run(player, 100);
        assertEquals(20000, player().getCurrentPositionMs());
        list = openAnnotationsList(player, R.id.clipsShowForMediaItem, 2);
        click(list.getChildAt(1).findViewById(R.id.annotationForMediaEdit));
        assertEquals("Clip", dialogTitle());
        ((EditText) dialog().findViewById(R.id.editAnnotationTitle)).setText("Counting");
        press(DialogInterface.BUTTON_POSITIVE);
        ListView edited = list;
        PlayerScreen.waitUntil(() -> annotationTitle(edited, 1).equals("Counting"));
        assertEquals("Counting", annotationTitle(list, 1));
        // Removing Greeting leaves one clip, so the next mark still fits the free limit of two.
        click(list.getChildAt(0).findViewById(R.id.annotationForMediaRemove));
        press(DialogInterface.BUTTON_POSITIVE);
        PlayerScreen.rows(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        dialog().dismiss();

        // With the trial, a third clip is allowed.
        markClip(player, 30000, 35000, "Second");
        // The trial lifts the limit, so a third clip is saved and the list shows three rows.
        PlayerScreen.startProTrial(player);
        markClip(player, 40000, 45000, "Third");
        list = openAnnotationsList(player, R.id.clipsShowForMediaItem, 3);
        assertEquals(3, list.getAdapter().getCount());
        dialog().dismiss();

        // A-B repeat at the active clip.
        player().seekTo(15000);
        // From 15 s, next activates the 20-25 s clip, now titled Counting, and A-B repeat copies
        // its bounds.
        click(player, R.id.clipsNavigateToNext);
        click(player, R.id.clipsSetABRepeatFromClip);
        ABRepeatManager abRepeat = App.app(app()).playbackSessionManager().currentSession().abRepeatManager();
        assertEquals(20000, abRepeat.startTimeMs());
        assertEquals(25000, abRepeat.endTimeMs());
    }
}
