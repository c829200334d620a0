/*
 * Checks the narrator that speaks through the platform's text-to-speech. A double Play speaks the
 * time, the time left, the title and the speed while playback is held. Triple presses open spoken
 * menus, which are stepped through with Next and Previous and acted on with Play or Pause.
 * configure() makes two 60-second tracks, activates the Pro trial and picks each key/command pair
 * in Settings. Spoken phrases pile up on the shadow engine's list across a test, so each check
 * looks only at the phrases after a known count.
 */
package com.zalremex.mediaplayer.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerStateChangedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NarrationTest {

    /**
     * Reads the newest engine instance, so it follows whichever engine the app made last.
     */
    private static ShadowTextToSpeech tts() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    /**
     * The 1100 ms idle after the presses outlasts the combination window, so times = 2 is taken as
     * one double press, not two single ones.
     */
    private static void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            Player.press(keyCode);
        }
        Player.idle(1100);
    }

    /** The text-to-speech engine the app asked for binds, as the host's engine does (the shadow leaves it to the test). */
    private static void speechEngineBinds() throws InterruptedException {
        Player.await(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        // Reports the engine ready; the narration asked for before this point is only spoken after
        // it.
        tts().getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** Waits until the narrator has spoken the phrases, in that order, after what it had spoken before. */
    private static void awaitSpoken(int before, String... phrases) throws InterruptedException {
        // Example: awaitSpoken(3, "Add a bookmark") waits for at least 4 phrases, then checks that
        // the phrase at index 3 is that one.
        Player.await(() -> tts().getSpokenTextList().size() >= before + phrases.length);
        assertEquals(List.of(phrases), tts().getSpokenTextList().subList(before, before + phrases.length));
    }

    private static Activity configure(String... keysAndCommands) throws Exception {
        // Registers Locale.US as available on the shadow engine so the app's language check can
        // succeed.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        Activity home = Player.home(60, 60);
        Activity settings = Player.settings(home);
        shadowOf(home).clickMenuItem(R.id.actionActivateProTrial);
        // Arguments come in key/value pairs, read two at a time; an odd count would read past the
        // array's end.
        for (int i = 0; i < keysAndCommands.length; i += 2) {
            Player.choose(settings, keysAndCommands[i], keysAndCommands[i + 1]);
        }
        return home;
    }

    @Test
    public void narratorSpeaksTheMediaDetailsWhilePlaybackPauses() throws Exception {
        Activity home = configure("externalMediaControlDoublePlay", "narrator.mediaDetails");
        Player.play(home, 0);
        List<Boolean> playing = new ArrayList<>();
        // Records each play/pause change, to check that playback is held only while the narrator
        // speaks.
        Player.session().mediaPlayer().addMediaPlayerListener(new BaseMediaPlayerListener() {
            @Override
            public void onMediaPlayerStateChanged(MediaPlayerStateChangedEvent event) {
                playing.add(event.isPlaying());
            }
        });
        press(KeyEvent.KEYCODE_MEDIA_PLAY, 2);
        speechEngineBinds();
        Player.await(() -> tts().getSpokenTextList().size() == 4);
        List<String> spoken = tts().getSpokenTextList();
        // An hour, an optional minute part and AM or PM, for example "9 oh 5 AM" or "11 45 PM".
        assertTrue(spoken.get(0), spoken.get(0).matches("\\d{1,2}( oh \\d| \\d{2})? (AM|PM)"));
        // The 60-second track has played for under ten seconds, so between 50 and 59 seconds are
        // left.
        assertTrue(spoken.get(1), spoken.get(1).matches("5\\d seconds left"));
        assertEquals(List.of("track1", "Normal speed"), spoken.subList(2, 4));
        Player.idle(500);
        // Exactly one pause while speaking and one resume once speech ends.
        assertEquals(List.of(false, true), playing);

        // The host's speech engine goes away and refuses the phrases: the error shows, and the next
        // narration is tried again rather than taken for a stop of one still speaking.
        ShadowTextToSpeech.getLastTextToSpeechInstance().shutdown();
        // With the engine shut down, speaking fails and the error toast shows; the toast is reset
        // so that the second attempt must raise its own.
        press(KeyEvent.KEYCODE_MEDIA_PLAY, 2);
        assertEquals("Error narrating the phrase via TTS", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        press(KeyEvent.KEYCODE_MEDIA_PLAY, 2);
        assertEquals("Error narrating the phrase via TTS", ShadowToast.getTextOfLatestToast());
        // The failed narration leaves playback running, not paused.
        assertTrue(Player.session().mediaPlayer().isPlaying());
    }

    @Test
    public void narratedMenusAreNavigatedWithTheMediaButtons() throws Exception {
        Activity home = configure("externalMediaControlTriplePlay", "externalMediaControlsMenu.toggleControlsMenu",
                "externalMediaControlTriplePause", "externalMediaControlsMenu.toggleFavouritesMenu",
                "externalMediaControlTripleSkipToPrevious", "externalMediaControlsMenu.togglePlaylistMenu");
        // Adds the first folder to the favourites through its row's popup menu, so the favourites
        // menu later lists it.
        ListView folders = Player.loaded(home.findViewById(R.id.mediaBrowserFolderList));
        folders.getAdapter().getView(0, null, folders).findViewById(R.id.folderItemMoreMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.actionFolderItemAddToFavourites));
        Player.idle(500);
        Player.play(home, 0);

        // Triple Play opens the controls menu, which speaks its title and then its current entry.
        press(KeyEvent.KEYCODE_MEDIA_PLAY, 3);
        speechEngineBinds();
        awaitSpoken(0, "Controls open", "Medium jump forwards");
        // A Next or a Previous, pressed once or twice, steps the menu by one entry: forwards →
        // backwards → bookmark, and back again.
        press(KeyEvent.KEYCODE_MEDIA_NEXT, 1);
        awaitSpoken(2, "Medium jump backwards");
        press(KeyEvent.KEYCODE_MEDIA_NEXT, 2);
        awaitSpoken(3, "Add a bookmark");
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS, 2);
        awaitSpoken(4, "Medium jump backwards");
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS, 1);
        awaitSpoken(5, "Medium jump forwards");
        // Play runs the selected entry, the medium forward jump, which moves the position at least
        // 30 s.
        press(KeyEvent.KEYCODE_MEDIA_PLAY, 1);
        assertTrue(Player.session().mediaPlayer().getCurrentPositionMs() >= 30000);

        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS, 3);
        // The playlist menu opens on the current item, track1; Next steps to track2 and Play
        // starts it.
        awaitSpoken(6, "Playlist open", "track1");
        press(KeyEvent.KEYCODE_MEDIA_NEXT, 1);
        awaitSpoken(8, "track2");
        press(KeyEvent.KEYCODE_MEDIA_PLAY, 1);
        Player.awaitPlaying("track2");

        press(KeyEvent.KEYCODE_MEDIA_PAUSE, 3);
        // The favourites menu lists the Music folder added above; a single Pause there starts it
        // from track1.
        awaitSpoken(9, "Favourites open", "Music");
        press(KeyEvent.KEYCODE_MEDIA_PAUSE, 1);
        Player.awaitPlaying("track1");
    }
}
