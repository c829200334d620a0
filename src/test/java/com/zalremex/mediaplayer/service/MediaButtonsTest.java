/*
 * Drives the playback service with headset-style button presses and checks that single, double and
 * triple presses run the commands chosen in Settings, each with a confirmation sound. The Player
 * helper builds the library and starts playback. It also delivers each key straight to the media
 * session's callback. session(), controller() and metadata() reach the service's session by
 * reflection to read what it publishes. Order matters here: the Pro trial must be active before
 * the combination settings are kept, and playback must have started the service before any press
 * or session read.
 */
package com.zalremex.mediaplayer.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.pro.licence.UpgradeToProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaButtonsTest {

    /**
     * Reads the session out of the running service's session manager by reflection, so
     * Player.service must be non-null, which holds only once playback has started the service.
     */
    private MediaSessionCompat session() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(Player.service.get(), "mediaSessionManager"), "mediaSession");
    }

    private MediaControllerCompat controller() {
        return session().getController();
    }

    /** The metadata the session published (Robolectric's controllers don't carry it over). */
    private MediaMetadataCompat metadata() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(session(), "mImpl"), "mMetadata");
    }

    /**
     * A confirmation sound counts as played once its shadow has reached the STARTED state.
     */
    private static boolean started(android.media.MediaPlayer sound) {
        return shadowOf(sound).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void buttonPressesRunTheConfiguredCommandsWithConfirmationSounds() throws Exception {
        // Each sound is added when it is created, so its index follows creation order; the test
        // reads index 0 after a single press, 1 after a double and 2 after a triple.
        List<android.media.MediaPlayer> sounds = new CopyOnWriteArrayList<>();
        // Gives every source a 300 ms duration so the MediaPlayer shadow can prepare and start the
        // confirmation sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));

        Activity home = Player.home(60, 60);
        Activity settings = Player.settings(home);
        Player.choose(settings, "externalMediaCommandNotificationMode", "externalMediaCommandNotificationPlaySound");
        // Button combinations are Pro settings: refused while locked, kept with the trial.
        Player.choose(settings, "externalMediaControlDoubleSkipToNext", "fixedJump.shortForwards");
        // While locked, the choice is refused and the upgrade screen starts instead, so the same
        // choice is made again after the trial is activated.
        assertEquals(UpgradeToProActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.actionActivateProTrial);
        Player.choose(settings, "externalMediaControlDoubleSkipToNext", "fixedJump.shortForwards");
        Player.choose(settings, "externalMediaControlTripleSkipToNext", "speed.increase");

        Player.play(home, 0);
        assertEquals("track1", metadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // The first WAV was made 60 seconds long and is published in milliseconds: 60 × 1000 =
        // 60000.
        assertEquals(60000, metadata().getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller().getPlaybackState().getState());
        // Waiting for all three sounds keeps the later get(1) and get(2) in range.
        Player.await(() -> sounds.size() == 3);

        // Two presses inside the combination window count as one double press, the short forward
        // jump: the position moves at least 5 s and the track stays track1, so no skip ran.
        Player.press(KeyEvent.KEYCODE_MEDIA_NEXT);
        Player.press(KeyEvent.KEYCODE_MEDIA_NEXT);
        Player.idle(1000);
        assertTrue(Player.session().mediaPlayer().getCurrentPositionMs() >= 5000);
        assertEquals("track1", Player.session().mediaItem().title());
        assertTrue(started(sounds.get(1)));

        Player.press(KeyEvent.KEYCODE_MEDIA_NEXT);
        Player.press(KeyEvent.KEYCODE_MEDIA_NEXT);
        Player.press(KeyEvent.KEYCODE_MEDIA_NEXT);
        Player.idle(1000);
        // The triple press runs the speed increase, which lands on 1.1.
        assertEquals(1.1f, Player.session().mediaPlayer().playbackSpeed(), 0.001);
        assertTrue(started(sounds.get(2)));

        // A single press waits out the window for combinations, then runs its own command.
        Player.press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        // After 500 ms the window is still open and playback goes on; after 1100 ms in all it has
        // closed and the single-press pause has run.
        Player.idle(500);
        assertTrue(Player.session().mediaPlayer().isPlaying());
        Player.idle(600);
        assertFalse(Player.session().mediaPlayer().isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller().getPlaybackState().getState());
        assertTrue(started(sounds.get(0)));

        // A lone Next, once its window passes, is a plain skip to the second track.
        Player.press(KeyEvent.KEYCODE_MEDIA_NEXT);
        Player.awaitPlaying("track2");
        assertEquals("track2", metadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }
}
