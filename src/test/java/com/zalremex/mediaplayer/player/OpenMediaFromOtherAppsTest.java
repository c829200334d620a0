/*
 * Checks how the audio player opens media handed over by other apps: VIEW on a file, on a media
 * store content Uri and on a browsable web link, and SEND with a link as text. Each launch runs
 * 500 ms of looper time and follows started activities, and the test reads the resulting screen
 * and the current session. A location that can't be resolved ends in a toast instead of a player.
 */
package com.zalremex.mediaplayer.player;

import static com.zalremex.mediaplayer.player.PlayerScreen.app;
import static com.zalremex.mediaplayer.player.PlayerScreen.player;
import static com.zalremex.mediaplayer.player.PlayerScreen.run;
import static com.zalremex.mediaplayer.player.PlayerScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.SeekBar;

import com.zalremex.mediaplayer.AppLauncher;
import com.zalremex.mediaplayer.AudioMediaPlayerActivity;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OpenMediaFromOtherAppsTest {

    @Before
    public void setUp() {
        PlayerScreen.returningUser();
    }

    private static Activity launch(Intent intent) throws Exception {
        // setPackage keeps the intent inside this app so its own activities receive it; run idles
        // the main looper 500 ms and returns the activity on top after following starts.
        return run(AppLauncher.launch(intent.setPackage(app().getPackageName())), 500);
    }

    @Test
    public void viewAndSendIntentsOpenTheAudioPlayer() throws Exception {
        File file = TestMedia.wav("Music", "lecture.wav", 30);
        Activity first = launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "audio/x-wav"));
        Activity player = first;
        assertTrue(player instanceof AudioMediaPlayerActivity);
        // The title is the file name without its extension; the duration is the 30 s the file was
        // made with.
        assertEquals("lecture", text(player, R.id.audioTitle));
        assertEquals("00:00:30", text(player, R.id.audioDuration));
        assertTrue(player().isPlaying());

        // A file manager hands over a media store content Uri; Android gives it to the open player screen.
        File other = TestMedia.wav("Music", "chapter.wav", 12);
        long id;
        // Looks up the store row for the second file by its path to get the _ID that forms its
        // content Uri.
        try (Cursor cursor = app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + " = ?",
                new String[]{other.getPath()}, null)) {
            cursor.moveToFirst();
            id = cursor.getLong(0);
        }
        player = launch(new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.toString(id)), "audio/x-wav"));
        assertTrue(player instanceof AudioMediaPlayerActivity);
        // The same activity instance takes the new item rather than a second player opening.
        assertSame(first, player);
        assertEquals("chapter", text(player, R.id.audioTitle));
        assertEquals("00:00:12", text(player, R.id.audioDuration));
        // The seek bar range is the duration in milliseconds: 12 s gives 12000.
        assertEquals(12000, ((SeekBar) player.findViewById(R.id.audioSeekBar)).getMax());

        // A browser opens a link to a stream.
        player = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/podcast/episode.mp3"))
                .addCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(player instanceof AudioMediaPlayerActivity);
        assertEquals("http://example.com/podcast/episode.mp3", App().playbackSessionManager().currentSession().mediaItem().sourceUri());

        // Another app shares a link as text.
        player = launch(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "http://example.com/radio/show.mp3"));
        assertTrue(player instanceof AudioMediaPlayerActivity);
        assertEquals("http://example.com/radio/show.mp3", App().playbackSessionManager().currentSession().mediaItem().sourceUri());
    }

    @Test
    public void aLocationThatCantBeResolvedShowsTheError() throws Exception {
        // An id with no row in the store, so the content Uri resolves to nothing.
        Uri missing = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "999");
        Activity top = launch(new Intent(Intent.ACTION_VIEW).setDataAndType(missing, "audio/mpeg"));
        assertEquals("Couldn't play the media because the given location could not be resolved: '" + missing + "'",
                ShadowToast.getTextOfLatestToast());
        // Either no player screen came up, or the one that did is already finishing.
        assertTrue(!(top instanceof AudioMediaPlayerActivity) || top.isFinishing());
    }

    /**
     * Reaches the app's own App object from the test application to get at its playback session
     * manager.
     */
    private static com.zalremex.mediaplayer.App App() {
        return com.zalremex.mediaplayer.App.app(app());
    }
}
