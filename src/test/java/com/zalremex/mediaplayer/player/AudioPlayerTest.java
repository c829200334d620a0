/*
 * Plays the second of a folder's three files in the audio player and checks the screen step by
 * step. It covers the title, the speed and mode status, the duration, the clock moving the
 * position, seeking by dragging the seek bar, pause and play with the button icon, the media
 * properties dialog, and next and previous through the folder. PlayerScreen.run advances the
 * simulated clock and returns the activity the rest of the test uses.
 */
package com.zalremex.mediaplayer.player;

import static com.zalremex.mediaplayer.player.PlayerScreen.click;
import static com.zalremex.mediaplayer.player.PlayerScreen.dialog;
import static com.zalremex.mediaplayer.player.PlayerScreen.dialogMessage;
import static com.zalremex.mediaplayer.player.PlayerScreen.dialogTitle;
import static com.zalremex.mediaplayer.player.PlayerScreen.player;
import static com.zalremex.mediaplayer.player.PlayerScreen.run;
import static com.zalremex.mediaplayer.player.PlayerScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalremex.mediaplayer.AudioMediaPlayerActivity;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    @Before
    public void setUp() {
        PlayerScreen.returningUser();
    }

    @Test
    public void playsAFolderWithItsDetailsSeekBarButtonsAndMenu() throws Exception {
        // Index 1 in playFromFolder picks b.wav, the 10 s file between a and c.
        TestMedia.wav("Lectures", "a.wav", 20);
        File second = TestMedia.wav("Lectures", "b.wav", 10);
        TestMedia.wav("Lectures", "c.wav", 15);
        Activity player = PlayerScreen.playFromFolder("Lectures", 1);
        assertTrue(player instanceof AudioMediaPlayerActivity);
        assertEquals("b", text(player, R.id.audioTitle));
        assertEquals("Speed: Normal", text(player, R.id.statusBarSpeed));
        assertEquals("Normal playback", text(player, R.id.statusBarPlaybackMode));
        assertEquals("00:00:10", text(player, R.id.audioDuration));

        // The clock plays it on.
        run(player, 3500);
        // After 3.5 s the display shows whole seconds only: 00:00:03.
        assertEquals("00:00:03", text(player, R.id.audioCurrentPosition));

        // Dragging the seek bar seeks there.
        SeekBar seekBar = player.findViewById(R.id.audioSeekBar);
        // Replays a user drag by calling the listener in order: start tracking, progress changed
        // with fromUser true, then stop tracking. Progress is in milliseconds here, so 7000 means
        // 7 s.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(7000);
        drag.onProgressChanged(seekBar, 7000, true);
        drag.onStopTrackingTouch(seekBar);
        // run with zero lets posted work execute without moving the clock; the seek may land up to
        // 250 ms away.
        run(player, 0);
        assertEquals(7000, player().getCurrentPositionMs(), 250);
        assertEquals("00:00:07", text(player, R.id.audioCurrentPosition));
        assertTrue(player().isPlaying());

        // Pause and play.
        click(player, R.id.audioPlayPauseButton);
        assertFalse(player().isPlaying());
        // Paused, the button shows the play icon, and 2 s of clock time leave the position
        // unchanged.
        assertEquals(R.drawable.mp_play, shadowOf(((ImageView) player.findViewById(R.id.audioPlayPauseButton)).getDrawable()).getCreatedFromResId());
        long pausedAt = player().getCurrentPositionMs();
        run(player, 2000);
        assertEquals(pausedAt, player().getCurrentPositionMs());
        click(player, R.id.audioPlayPauseButton);
        assertTrue(player().isPlaying());

        // Media properties from the player menu.
        shadowOf(player).clickMenuItem(R.id.actionMediaPlayerProperties);
        assertEquals("Media Properties", dialogTitle());
        // The message lists each label and its value, each followed by a blank line.
        assertEquals("Title\nb\n\nPath/URL\n" + second.getPath() + "\n\n", dialogMessage());
        dialog().dismiss();

        // Next and previous through the folder's playlist.
        click(player, R.id.audioNextMediaButton);
        // player is replaced by run's result, and later lookups use that activity; next from b
        // gives c, and previous goes back to b.
        player = run(player, 500);
        assertEquals("c", text(player, R.id.audioTitle));
        click(player, R.id.audioPreviousMediaButton);
        player = run(player, 500);
        assertEquals("b", text(player, R.id.audioTitle));
    }
}
