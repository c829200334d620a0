package com.zalremex.mediaplayer.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.database.DatabaseHelper;
import com.zalremex.mediaplayer.pro.licence.UpgradeToProActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/** What playback does by itself: audio focus, headphones, the end of an item, progress, rewind after pause, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AutomaticPlaybackTest {

    @Before
    public void host() {
        // ORMLite keeps its database helper in a static field, which outlives the test that opened it:
        // this test's app gets a helper on its own (fresh) database.
        OpenHelperManager.getHelper(Player.app(), DatabaseHelper.class).close();
        OpenHelperManager.releaseHelper();
        OpenHelperManager.setHelper(new DatabaseHelper(Player.app()));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static boolean playing() {
        return Player.session().mediaPlayer().isPlaying();
    }

    private static long position() {
        return Player.session().mediaPlayer().getCurrentPositionMs();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Player.idle(100);
    }

    private static AudioManager.OnAudioFocusChangeListener focusListener() {
        AudioManager audio = (AudioManager) Player.app().getSystemService(Context.AUDIO_SERVICE);
        ShadowAudioManager.AudioFocusRequest request = shadowOf(audio).getLastAudioFocusRequest();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint);
        return request.listener;
    }

    @Test
    public void focusLossAndUnpluggedHeadphonesPauseOrStopPlayback() throws Exception {
        Activity player = Player.playFolder(0, 60, 60);
        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        Player.idle(100);
        assertTrue(playing());
        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        Player.idle(100);
        assertFalse(playing());
        // Nothing resumes on regaining focus; the user plays again, which asks for focus again.
        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        Player.idle(100);
        assertFalse(playing());
        AudioManager audio = (AudioManager) Player.app().getSystemService(Context.AUDIO_SERVICE);
        ShadowAudioManager.AudioFocusRequest before = shadowOf(audio).getLastAudioFocusRequest();
        tap(player, R.id.audioPlayPauseButton);
        assertTrue(playing());
        assertNotSame(before, shadowOf(audio).getLastAudioFocusRequest());

        // Headphones unplugged.
        Player.app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Player.idle(100);
        assertFalse(playing());
        tap(player, R.id.audioPlayPauseButton);
        assertTrue(playing());

        // Another app takes the audio for good: the playlist stops, and the service with it.
        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        Player.idle(300);
        assertFalse(Player.session().isActive());
        assertNull(Player.service);
        assertTrue(player.isFinishing());
    }

    @Test
    public void atTheEndOfAnItemThePlaylistContinuesOrRepeatsAsThePrefsSay() throws Exception {
        Activity home = Player.home(5, 5, 5);
        // By default the next item follows.
        Player.play(home, 1);
        Player.idle(5000);
        Player.awaitPlaying("track3");

        // Repeat all: after the last item comes the first.
        Activity settings = Player.settings(home);
        Player.choose(settings, "playlistRepeatMode", "playlistRepeatModeRepeatAll");
        Player.idle(5000);
        Player.awaitPlaying("track1");

        // Repeat single: the item plays again from its start.
        Player.choose(settings, "playlistRepeatMode", "playlistRepeatModeRepeatSingle");
        Player.idle(5000);
        Player.awaitPlaying("track1");
        assertTrue(position() < 2000);

        // No repeat, one item at a time: playback stops at the end of the item.
        Player.choose(settings, "playlistRepeatMode", "playlistRepeatModeNoRepeat");
        Player.choose(settings, "continuousPlaybackMode", "continuousPlaybackModePlaySingle");
        Player.idle(5000);
        assertFalse(Player.session().isActive());
        assertNull(Player.service);
    }

    private static void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            Player.press(keyCode);
        }
        Player.idle(1100);
    }

    /** The stored progress of the item: position, speed, A and B. */
    private static List<String> storedProgress(String title) {
        Cursor row = OpenHelperManager.getHelper(Player.app(), DatabaseHelper.class).getReadableDatabase().rawQuery(
                "select p.playback_position_ms, p.playback_speed, p.segment_repeat_start_ms, p.segment_repeat_end_ms"
                        + " from media_progress p join media_item m on p.media_id = m._id where m.title = ?", new String[] {title});
        try {
            assertTrue(row.moveToFirst());
            return List.of(row.getString(0), row.getString(1), row.getString(2), row.getString(3));
        } finally {
            row.close();
        }
    }

    private static List<String> sessionProgress() {
        return List.of(String.valueOf(position()), String.valueOf(Player.session().mediaPlayer().playbackSpeed()),
                String.valueOf(Player.session().abRepeatManager().startTimeMs()), String.valueOf(Player.session().abRepeatManager().endTimeMs()));
    }

    @Test
    public void progressSpeedAndABRangeAreStoredAndRestoredOnReopening() throws Exception {
        Activity home = Player.home(60, 60);
        Activity settings = Player.settings(home);
        shadowOf(home).clickMenuItem(R.id.actionActivateProTrial);
        Player.choose(settings, "externalMediaControlDoubleSkipToNext", "segmentRepeat.markStart");
        Player.choose(settings, "externalMediaControlTripleSkipToNext", "segmentRepeat.markEnd");
        Activity player = Player.play(home, 0);
        Player.idle(10000);
        press(KeyEvent.KEYCODE_MEDIA_NEXT, 2);
        Player.idle(10000);
        press(KeyEvent.KEYCODE_MEDIA_NEXT, 3);
        tap(player, R.id.playbackSpeedPaletteButton);
        tap(player, R.id.playbackSpeedIncrease);
        Player.idle(3000);

        // Leaving the item for the next one stores its session.
        tap(player, R.id.audioPlayPauseButton);
        List<String> left = sessionProgress();
        assertEquals("1.1", left.get(1));
        assertTrue(left.get(2), Long.parseLong(left.get(2)) >= 10000);
        tap(player, R.id.audioNextMediaButton);
        Player.awaitPlaying("track2");
        assertEquals(left, storedProgress("track1"));

        // Opened again, it resumes where it was left, at its speed and with its A-B range.
        tap(Player.top, R.id.audioPreviousMediaButton);
        Player.awaitPlaying("track1");
        List<String> reopened = sessionProgress();
        assertEquals(left.subList(1, 4), reopened.subList(1, 4));
        long resumedAt = Long.parseLong(reopened.get(0)) - Long.parseLong(left.get(0));
        assertTrue(String.valueOf(resumedAt), resumedAt >= 0 && resumedAt < 1000);

        // With resuming turned off it starts from the beginning, still at its speed and range.
        Player.choose(settings, "resumePlaybackPosition", "resumePlaybackPositionDisabled");
        tap(Player.top, R.id.audioNextMediaButton);
        Player.awaitPlaying("track2");
        tap(Player.top, R.id.audioPreviousMediaButton);
        Player.awaitPlaying("track1");
        assertTrue(position() < 1000);
        assertEquals(left.subList(1, 4), sessionProgress().subList(1, 4));
    }

    /** Pauses with the player's button for the time given, plays again, and returns how far playback moved meanwhile. */
    private static long pauseAndPlay(Activity player, long pauseMs) {
        tap(player, R.id.audioPlayPauseButton);
        long pausedAt = position();
        Player.idle(pauseMs);
        tap(player, R.id.audioPlayPauseButton);
        assertTrue(playing());
        return position() - pausedAt;
    }

    /** The manager's clock (System.currentTimeMillis) is read as the host's: instrumented, it follows the looper clock. */
    @Test
    @Config(instrumentedPackages = "com.zalremex.mediaplayer.rewindafterpause")
    public void rewindAfterALongPauseIsAProFeature() throws Exception {
        Activity home = Player.home(300);
        Activity settings = Player.settings(home);
        // Locked: the mode is refused and the upgrade screen opens; a long pause doesn't rewind.
        Player.choose(settings, "rewindAfterPauseMode", "rewindAfterPauseModeFixedRewind");
        assertEquals(UpgradeToProActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Activity player = Player.play(home, 0);
        Player.idle(20000);
        assertTrue(pauseAndPlay(player, 40000) >= 0);

        // With the trial: a pause shorter than the minimum (30 s) doesn't rewind, a longer one rewinds 5 s.
        shadowOf(home).clickMenuItem(R.id.actionActivateProTrial);
        Player.choose(settings, "rewindAfterPauseMode", "rewindAfterPauseModeFixedRewind");
        assertEquals("rewindAfterPauseModeFixedRewind",
                PreferenceManager.getDefaultSharedPreferences(Player.app()).getString("rewindAfterPauseMode", null));
        assertTrue(pauseAndPlay(player, 20000) >= 0);
        long moved = pauseAndPlay(player, 31000);
        assertTrue(String.valueOf(moved), moved <= -5000 + 200 && moved >= -5000);
    }

    /** Opens the item's bookmarks list from the Bookmarks tab of the player's controls. */
    private static AlertDialog openBookmarks(Activity player) {
        tap(player, R.id.annotationsShowForMediaItem);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static void close(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Player.idle(100);
    }

    @Test
    public void aDialogFlaggedForUserEngagementPausesPlaybackUntilItCloses() throws Exception {
        Activity home = Player.home(60);
        Activity settings = Player.settings(home);
        Activity player = Player.play(home, 0);
        tap(player, R.id.annotationsPaletteButton);
        // By default playback carries on while the bookmarks are open.
        AlertDialog bookmarks = openBookmarks(player);
        assertTrue(playing());
        close(bookmarks);

        Player.choose(settings, "annotationOnEditPlaybackMode", "annotationOnEditPlaybackModePause");
        bookmarks = openBookmarks(player);
        assertFalse(playing());
        close(bookmarks);
        assertTrue(playing());

        // Paused by the user beforehand, it stays paused after the dialog.
        tap(player, R.id.audioPlayPauseButton);
        close(openBookmarks(player));
        assertFalse(playing());
    }
}
