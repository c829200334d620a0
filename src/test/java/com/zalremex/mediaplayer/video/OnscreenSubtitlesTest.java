/*
 * Tests the video player's onscreen subtitles through its own buttons and dialogs. A test video
 * and a sibling .srt file are placed under Movies, the player is opened by intent, and the
 * player's document picker requests are answered as if a user had picked a file. After each step
 * the main looper is run briefly, and the outcome is read from the latest toast or from the
 * current playback session's subtitles manager. The second test binds a right swipe to a subtitles
 * command on the audio player and checks the toast that refuses it.
 */
package com.zalremex.mediaplayer.video;

import static com.zalremex.mediaplayer.video.VideoPlayerTest.idle;
import static com.zalremex.mediaplayer.video.VideoPlayerTest.open;
import static com.zalremex.mediaplayer.video.VideoPlayerTest.session;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.v7.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zalremex.mediaplayer.DocumentPicker;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayMode;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import hoststubs.ExternalStorageDocumentsProvider;

@RunWith(RobolectricTestRunner.class)
public class OnscreenSubtitlesTest {

    /**
     * Three SRT cues, each a counter line, a start --> end time line and a text line, separated by
     * blank lines; the tests check only the loaded file's name, not the cue texts.
     */
    static final String SRT = "1\n00:00:01,000 --> 00:00:03,000\nHello there\n\n2\n00:00:04,000 --> 00:00:06,000\nSecond line\n\n"
            + "3\n00:00:07,000 --> 00:00:09,000\nThird and last\n";

    private File video;

    @Before
    public void setUp() throws Exception {
        // Must come before any media is written or opened: it makes AsyncTask work run inline and
        // sets up a returning user.
        VideoPlayerTest.host();
        DocumentPicker.register();
        video = TestMedia.wav("Movies", "clip.mp4", 10);
    }

    /** Answers the document picker the player opened with a file under the external storage folder. */
    static void pickDocument(Activity player, String path) {
        // The document id is "primary:" plus the path under external storage, so
        // "Movies/other.srt" becomes the id "primary:Movies/other.srt" under the external storage
        // provider's authority.
        pickDocument(player, DocumentsContract.buildDocumentUri(ExternalStorageDocumentsProvider.AUTHORITY, "primary:" + path));
    }

    static void pickDocument(Activity player, Uri document) {
        // Consumes the recorded start, so each call answers exactly one picker request the player
        // made.
        ShadowActivity.IntentForResult picker = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // The result is matched to the request by its recorded intent and carries the chosen URI
        // as its data, as the framework's picker returns it.
        shadowOf(player).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
        // The player handles the result through the main looper; 100 ms lets the toast and the
        // session's subtitles state update before the caller asserts.
        idle(100);
    }

    @Test
    public void loadsASubtitlesFileChoosesATrackAndDelaysIt() throws Exception {
        // Written in the video's own folder, so the path "Movies/other.srt" given to the picker
        // points at this file.
        FileUtils.writeStringToFile(new File(video.getParentFile(), "other.srt"), SRT, StandardCharsets.UTF_8);
        Activity player = open(video, "video/mp4");
        player.findViewById(R.id.onscreenSubtitlesPaletteButton).performClick();
        idle(100);
        assertTrue(player.findViewById(R.id.onscreenSubtitlesLoadExternalSubtitles).isEnabled());

        // A file from another provider than the device's storage is refused.
        player.findViewById(R.id.onscreenSubtitlesLoadExternalSubtitles).performClick();
        // The authority differs from ExternalStorageDocumentsProvider.AUTHORITY, so the URI is
        // passed to the overload directly instead of being built from a path.
        pickDocument(player, Uri.parse("content://com.google.android.apps.docs.storage/document/acc%3D1%3Bdoc%3D7"));
        assertEquals("Subtitles can only be loaded from files on the device's external storage", ShadowToast.getTextOfLatestToast());
        // A refused pick must leave the session with no subtitles loaded.
        assertTrue(session().onscreenSubtitlesManager().subtitles().isEmpty());

        player.findViewById(R.id.onscreenSubtitlesLoadExternalSubtitles).performClick();
        pickDocument(player, "Movies/other.srt");
        assertEquals("Loading subtitles from other.srt", ShadowToast.getTextOfLatestToast());
        assertEquals("other.srt", session().onscreenSubtitlesManager().activeSubtitles().displayName());

        player.findViewById(R.id.subtitlesChooseSubtitles).performClick();
        idle(100);
        ListView tracks = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, tracks.getCount());
        // Two rows: the loaded file is checked at position 1, so row 0 is the entry that turns
        // subtitles off, as the assertion after the click shows.
        assertEquals(1, tracks.getCheckedItemPosition());
        shadowOf(tracks).performItemClick(0);
        idle(100);
        assertEquals("Disable", session().onscreenSubtitlesManager().activeSubtitles().displayName());

        player.findViewById(R.id.onscreenSubtitlesChangeSubtitlesDelay).performClick();
        idle(100);
        AlertDialog delay = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) delay.findViewById(R.id.subtitlesDelayMode)).check(R.id.subtitlesDelayMoveEarlier);
        ((EditText) delay.findViewById(R.id.subtitlesDelayDelaySeconds)).setText("1.5");
        // The dialog reads the chosen mode and the typed seconds only when the positive button is
        // pressed.
        delay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(SubtitlesDelayMode.MOVE_SUBTITLES_EARLIER, session().onscreenSubtitlesManager().subtitlesDelayDetails().subtitlesDelayMode());
        // The typed "1.5" seconds is stored in milliseconds: 1.5 × 1000 = 1500.
        assertEquals(1500, session().onscreenSubtitlesManager().subtitlesDelayDetails().subtitlesDelayMs());
    }

    @Test
    public void subtitlesCommandsOutsideTheVideoPlayerSayTheyNeedVideo() throws Exception {
        File song = TestMedia.wav("Music", "song.wav", 10);
        Activity player = open(song, "audio/x-wav");
        // The trial is started from the menu first, the same way a user would before binding the
        // gesture.
        VideoPlayerTest.startTrial(player);
        VideoPlayerTest.pref("swipeGestureRightCommand", "subtitles.chooseSubtitles");
        View details = player.findViewById(R.id.audioDetailsContainer);
        long t = SystemClock.uptimeMillis();
        // A horizontal swipe at y 300: down at x 50, a move to x 150 after 20 ms, up at x 300
        // after 40 ms, 250 px rightward in all, which fires the right-swipe command bound above.
        details.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        details.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 300, 0));
        details.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 300, 0));
        idle(100);
        assertEquals("Subtitles are only available during video playback", ShadowToast.getTextOfLatestToast());
    }
}
