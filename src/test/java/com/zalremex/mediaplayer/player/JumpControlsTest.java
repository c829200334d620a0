/*
 * Checks the player's jump page: each fixed-length button moves the playback position by its
 * length, Jump to time seeks to minutes plus fractional seconds, and a short jump length set in
 * preferences applies only after the Pro trial starts. Positions are read from the current
 * session's media player right after each tap, so the sums hold to the millisecond.
 */
package com.zalremex.mediaplayer.player;

import static com.zalremex.mediaplayer.player.PlayerScreen.click;
import static com.zalremex.mediaplayer.player.PlayerScreen.dialog;
import static com.zalremex.mediaplayer.player.PlayerScreen.dialogTitle;
import static com.zalremex.mediaplayer.player.PlayerScreen.player;
import static com.zalremex.mediaplayer.player.PlayerScreen.press;
import static com.zalremex.mediaplayer.player.PlayerScreen.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JumpControlsTest {

    @Before
    public void setUp() {
        PlayerScreen.returningUser();
    }

    /**
     * Taps the button, which idles the main looper, then reads the session player's position in
     * ms.
     */
    private static long jump(Activity player, int button) {
        click(player, button);
        return player().getCurrentPositionMs();
    }

    /**
     * Goes to the speed page and back to the jump page; label checks after a preference or Pro
     * change follow this round trip.
     */
    private static void reopenJumpPage(Activity player) {
        click(player, R.id.playbackSpeedPaletteButton);
        click(player, R.id.jumpPaletteButton);
    }

    @Test
    public void jumpsByTheLengthsAndToAnEnteredTime() throws Exception {
        Activity player = PlayerScreen.open(TestMedia.wav("Music", "long.wav", 200));
        click(player, R.id.audioPlayPauseButton);
        long start = player().getCurrentPositionMs();

        assertEquals("5s", PlayerScreen.label(player, R.id.jumpFixedForwardShortButton));
        // The chain fixes the lengths: long is 120000 ms, back medium leaves 90000 so medium is
        // 30000, short is 5000, and the last long jump back lands exactly on start.
        assertEquals(start + 120000, jump(player, R.id.jumpFixedForwardLongButton));
        assertEquals(start + 90000, jump(player, R.id.jumpFixedBackMediumButton));
        assertEquals(start + 95000, jump(player, R.id.jumpFixedForwardShortButton));
        assertEquals(start + 90000, jump(player, R.id.jumpFixedBackShortButton));
        assertEquals(start + 120000, jump(player, R.id.jumpFixedForwardMediumButton));
        assertEquals(start, jump(player, R.id.jumpFixedBackLongButton));
        // start is under one second, as the display shows 00:00:00.
        assertEquals("00:00:00", text(player, R.id.audioCurrentPosition));

        // Jump to time.
        click(player, R.id.jumpToTimeButton);
        assertEquals("Jump to time", dialogTitle());
        ((EditText) dialog().findViewById(R.id.mediaTimeMinutes)).setText("2");
        ((EditText) dialog().findViewById(R.id.mediaTimeSeconds)).setText("15.5");
        press(DialogInterface.BUTTON_POSITIVE);
        // 2 minutes and 15.5 seconds give 120000 + 15500 = 135500 ms; the display below drops the
        // fraction.
        assertEquals(135500, player().getCurrentPositionMs());
        assertEquals("00:02:15", text(player, R.id.audioCurrentPosition));

        // Jump lengths set in Settings are Pro: the defaults hold until the trial runs.
        PreferenceManager.getDefaultSharedPreferences(player).edit().putString("shortJumpLengthSeconds", "2.5").apply();
        reopenJumpPage(player);
        assertEquals("5s", PlayerScreen.label(player, R.id.jumpFixedForwardShortButton));
        // Still 5 s without Pro: 135500 + 5000 = 140500.
        assertEquals(140500, jump(player, R.id.jumpFixedForwardShortButton));
        PlayerScreen.startProTrial(player);
        reopenJumpPage(player);
        assertEquals("2.5s", PlayerScreen.label(player, R.id.jumpFixedForwardShortButton));
        // With the trial, 140500 + 2500 = 143000.
        assertEquals(143000, jump(player, R.id.jumpFixedForwardShortButton));
    }
}
