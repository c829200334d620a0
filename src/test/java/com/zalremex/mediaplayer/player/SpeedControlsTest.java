/*
 * Checks the speed page: the step buttons, the Normal button, the six presets and the Pick a speed
 * list each set the session player's speed and the status bar text, and a default speed from
 * preferences applies to newly opened media only once the Pro trial runs.
 */
package com.zalremex.mediaplayer.player;

import static com.zalremex.mediaplayer.player.PlayerScreen.click;
import static com.zalremex.mediaplayer.player.PlayerScreen.dialogTitle;
import static com.zalremex.mediaplayer.player.PlayerScreen.player;
import static com.zalremex.mediaplayer.player.PlayerScreen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeedControlsTest {

    @Before
    public void setUp() {
        PlayerScreen.returningUser();
    }

    /**
     * Taps, then joins the player's float speed and the status bar text so one assertion checks
     * both; 1.0 shows as Normal and whole values such as 2.0 as 2x.
     */
    private static String speedAfter(Activity player, int button) {
        click(player, button);
        return player().playbackSpeed() + " " + text(player, R.id.statusBarSpeed);
    }

    @Test
    public void changesTheSpeedFromEveryButtonOfThePage() throws Exception {
        Activity player = PlayerScreen.open(TestMedia.wav("Music", "talk.wav", 60));
        click(player, R.id.playbackSpeedPaletteButton);

        // Increase and decrease step by 0.1 above normal; from 1.0, decrease goes to 0.95, a 0.05
        // step.
        assertEquals("1.1 Speed: 1.1x", speedAfter(player, R.id.playbackSpeedIncrease));
        assertEquals("1.2 Speed: 1.2x", speedAfter(player, R.id.playbackSpeedIncrease));
        assertEquals("1.1 Speed: 1.1x", speedAfter(player, R.id.playbackSpeedDecrease));
        assertEquals("1.0 Speed: Normal", speedAfter(player, R.id.playbackSpeedNormal));
        assertEquals("0.95 Speed: 0.95x", speedAfter(player, R.id.playbackSpeedDecrease));
        // Presets set fixed speeds whatever the current one: 2.0, 1.6, 1.3, 0.9, 0.75, 0.6.
        assertEquals("2.0 Speed: 2x", speedAfter(player, R.id.playbackSpeedExtraFastPreset));
        assertEquals("1.6 Speed: 1.6x", speedAfter(player, R.id.playbackSpeedVeryFastPreset));
        assertEquals("1.3 Speed: 1.3x", speedAfter(player, R.id.playbackSpeedFastPreset));
        assertEquals("0.9 Speed: 0.9x", speedAfter(player, R.id.playbackSpeedSlowPreset));
        assertEquals("0.75 Speed: 0.75x", speedAfter(player, R.id.playbackSpeedVerySlowPreset));
        assertEquals("0.6 Speed: 0.6x", speedAfter(player, R.id.playbackSpeedExtraSlowPreset));

        // Pick a speed from the list.
        click(player, R.id.playbackSpeedSelectSpeed);
        assertEquals("Pick a speed", dialogTitle());
        ListView speeds = PlayerScreen.dialog().getListView();
        // Finds the row whose text is 1.5x, so the list order isn't assumed.
        int index = -1;
        for (int i = 0; i < speeds.getAdapter().getCount(); i++) {
            if (speeds.getAdapter().getItem(i).toString().equals("1.5x")) {
                index = i;
            }
        }
        shadowOf(speeds).performItemClick(index);
        // Runs the handling the item click posted to the main looper before the speed is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The float speed is compared with a 0.001 tolerance.
        assertEquals(1.5f, player().playbackSpeed(), 0.001);
        assertEquals("Speed: 1.5x", text(player, R.id.statusBarSpeed));
    }

    @Test
    public void newMediaStartsAtTheDefaultSpeedOnlyWithPro() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(PlayerScreen.app()).edit().putString("defaultPlaybackSpeed", "1.5").apply();
        Activity player = PlayerScreen.open(TestMedia.wav("Music", "first.wav", 20));
        // Without Pro the stored default of 1.5 is ignored and the first file plays at normal
        // speed.
        assertEquals("Speed: Normal", text(player, R.id.statusBarSpeed));
        PlayerScreen.startProTrial(player);

        // Only media opened after the trial starts picks up the default.
        player = PlayerScreen.open(TestMedia.wav("Music", "second.wav", 20));
        assertEquals(1.5f, player().playbackSpeed(), 0.001);
        assertEquals("Speed: 1.5x", text(player, R.id.statusBarSpeed));
    }
}
