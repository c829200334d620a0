/*
 * Checks the Online tab. A blank URL gives a toast and no player. A typed file URI opens the
 * player from the keyboard's Go action and plays. An http address opened with the Go icon becomes
 * the session's media URI unchanged.
 */
package com.zalremex.mediaplayer.browser;

import static com.zalremex.mediaplayer.browser.Browser.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppLauncher;
import com.zalremex.mediaplayer.AudioMediaPlayerActivity;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;
import com.zalremex.mediaplayer.playback.PlaybackSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OnlineMediaTest {

    @Test
    public void aTypedUrlOpensInThePlayerByGoOrTheKeyboard() throws Exception {
        App app = App.app(host(true));
        File file = TestMedia.wav("Downloads", "stream.wav", 5);
        Activity browser = start();
        selectTab(browser, 4);
        EditText url = browser.findViewById(R.id.onlineMediaUrl);

        // Go with no URL.
        url.setText("  ");
        // Two spaces count as no URL at all.
        browser.findViewById(R.id.onlineMediaOpen).performClick();
        idle();
        assertEquals("The URL is required. Enter a URL then try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppLauncher.followStarts(browser) instanceof AudioMediaPlayerActivity);

        // The keyboard's Go action.
        String typed = Uri.fromFile(file).toString();
        // A file URI of a local WAV, so the player can read it and actually play.
        url.setText(typed);
        url.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
        assertTrue(AppLauncher.followStarts(browser) instanceof AudioMediaPlayerActivity);
        PlaybackSession session = app.playbackSessionManager().currentSession();
        assertEquals(file.getAbsolutePath(), Uri.parse(session.mediaItem().canonicalUri()).getPath());
        idleFor(1_000);
        // After a second of clock time the session is playing.
        assertTrue(session.mediaPlayer().isPlaying());

        // The Go icon, with an online address.
        url.setText("http://media.example.com/shows/episode.mp3");
        browser.findViewById(R.id.onlineMediaOpen).performClick();
        idle();
        assertTrue(AppLauncher.followStarts(browser) instanceof AudioMediaPlayerActivity);
        // Only the stored address is checked for the online item, not playback.
        assertEquals("http://media.example.com/shows/episode.mp3",
                app.playbackSessionManager().currentSession().mediaItem().canonicalUri());
    }
}
