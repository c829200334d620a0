/*
 * Drives the player's A-B repeat palette under Robolectric and checks the results in two places:
 * the current playback session's ABRepeatManager and the screen's labels. openPage brings up the
 * palette for a media file, abRepeat and range read the live repeat state, and nudge reaches the
 * small buttons inside a time editor. The first test covers marking, looping, Pro gating, editing,
 * saving as a clip, disabling, quick set and keeping the range per media. The second sets a pause
 * between loops and alternating speeds, then times them against the simulated clock.
 */
package com.zalremex.mediaplayer.player;

import static com.zalremex.mediaplayer.player.PlayerScreen.app;
import static com.zalremex.mediaplayer.player.PlayerScreen.click;
import static com.zalremex.mediaplayer.player.PlayerScreen.dialog;
import static com.zalremex.mediaplayer.player.PlayerScreen.dialogTitle;
import static com.zalremex.mediaplayer.player.PlayerScreen.label;
import static com.zalremex.mediaplayer.player.PlayerScreen.player;
import static com.zalremex.mediaplayer.player.PlayerScreen.press;
import static com.zalremex.mediaplayer.player.PlayerScreen.run;
import static com.zalremex.mediaplayer.player.PlayerScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;
import com.zalremex.mediaplayer.segments.ABRepeatManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ABRepeatControlsTest {

    /**
     * Runs before each test, so every test begins from the same PlayerScreen.returningUser state.
     */
    @Before
    public void setUp() {
        PlayerScreen.returningUser();
    }

    /**
     * Looks the manager up through the application's session manager on each call, so it follows
     * whichever media session is current, including after another file has been opened.
     */
    private static ABRepeatManager abRepeat() {
        return App.app(app()).playbackSessionManager().currentSession().abRepeatManager();
    }

    /**
     * Formats both bounds in milliseconds as start-end, for example 10000-15000, so a single
     * assertion checks A and B together.
     */
    private static String range() {
        return abRepeat().startTimeMs() + "-" + abRepeat().endTimeMs();
    }

    /**
     * Searches only inside the given time editor, because the start and end editors hold buttons
     * with the same ids.
     */
    private static android.view.View nudge(Activity player, int timeView, int button) {
        return player.findViewById(timeView).findViewById(button);
    }

    /**
     * Opens the file, presses play/pause once and opens the segment repeat palette; the tests
     * later start the clock themselves with another press.
     */
    private static Activity openPage(File file) throws Exception {
        Activity player = PlayerScreen.open(file);
        click(player, R.id.audioPlayPauseButton);
        click(player, R.id.segmentRepeatPaletteButton);
        return player;
    }

    @Test
    public void marksLoopsEditsQuickSetsSavesAndKeepsTheRange() throws Exception {
        File file = TestMedia.wav("Music", "drill.wav", 60);
        Activity player = openPage(file);
        // B cannot be marked before A has been marked.
        assertFalse(player.findViewById(R.id.segmentRepeatMarkBButton).isEnabled());
        assertEquals("Replay (Pro)", label(player, R.id.segmentRepeatReplayButton));

        // Each mark takes the player's current position, so every mark is preceded by a seek.
        player().seekTo(10000);
        click(player, R.id.segmentRepeatMarkAButton);
        player().seekTo(15000);
        click(player, R.id.segmentRepeatMarkBButton);
        assertEquals("10000-15000", range());
        assertEquals("AB Repeat enabled", text(player, R.id.statusBarPlaybackMode));
        assertEquals("00:00:10", ((TextView) player.findViewById(R.id.editABRepeatStartTime).findViewById(R.id.editMediaTimeDisplayTime)).getText().toString());

        // The clock plays from A to B and round again.
        click(player, R.id.audioPlayPauseButton);
        // Seven seconds is longer than the 5 s range, so the position can only be inside
        // 10000-15000 if playback wrapped from B back to A.
        run(player, 7000);
        long position = player().getCurrentPositionMs();
        assertTrue(position + "", position >= 10000 && position < 15000);
        click(player, R.id.audioPlayPauseButton);

        // Replay and the edit nudges are Pro.
        click(player, R.id.segmentRepeatReplayButton);
        // Without Pro, both replay and a nudge only show the upgrade message, and the range check
        // below confirms the bounds did not move.
        assertTrue(PlayerScreen.upgradeMessage().contains("You can only replay AB Repeat in"));
        click(nudge(player, R.id.editABRepeatStartTime, R.id.editMediaTimeShortForward));
        assertTrue(PlayerScreen.upgradeMessage().contains("You can only edit AB Repeat times in"));
        assertEquals("10000-15000", range());

        // Trace with the trial on: each short-forward press on A adds 500 ms (10000 to 11000 after
        // two), and short-back on B takes 500 ms off (15000 to 14500); one back on A and one
        // forward on B then give 10500-15000.
        PlayerScreen.startProTrial(player);
        click(nudge(player, R.id.editABRepeatStartTime, R.id.editMediaTimeShortForward));
        click(nudge(player, R.id.editABRepeatStartTime, R.id.editMediaTimeShortForward));
        click(nudge(player, R.id.editABRepeatEndTime, R.id.editMediaTimeShortBack));
        assertEquals("11000-14500", range());
        click(nudge(player, R.id.editABRepeatStartTime, R.id.editMediaTimeShortBack));
        click(nudge(player, R.id.editABRepeatEndTime, R.id.editMediaTimeShortForward));
        assertEquals("10500-15000", range());
        player().seekTo(14000);
        // Replay from 14 s inside the range jumps to A, which is now 10500.
        click(player, R.id.segmentRepeatReplayButton);
        assertEquals(10500, player().getCurrentPositionMs());

        // Save as a clip: the clip editor opens over the clips list.
        click(player, R.id.segmentRepeatSaveABToClip);
        // run gives the editor time to appear; after saving, the clips list for this media is left
        // on top, and the test dismisses it before continuing.
        run(player, 200);
        assertEquals("Clip", dialogTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        run(player, 200);
        assertEquals("Clips for 'drill'", dialogTitle());
        dialog().dismiss();

        // Disable, then quick set 4 s earlier than 30 s.
        click(player, R.id.segmentRepeatDisableButton);
        // Disabling clears the fully enabled state, and the status bar goes back to normal
        // playback.
        assertFalse(abRepeat().isFullyEnabled());
        assertEquals("Normal playback", text(player, R.id.statusBarPlaybackMode));
        // Quick set with direction earlier and a length of 4 s, taken at 30000, puts B at the
        // position and A 4000 ms before it: 26000-30000.
        player().seekTo(30000);
        click(player, R.id.segmentRepeatQuickSet);
        assertEquals("Quick Set AB Repeat", dialogTitle());
        ((RadioButton) dialog().findViewById(R.id.quickSetABRepeatDirection)
                .findViewWithTag(app().getString(R.string.quickSetABRepeatEarlier))).setChecked(true);
        ((EditText) dialog().findViewById(R.id.quickSetABRepeatLengthSeconds)).setText("4");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("26000-30000", range());

        // The range is kept for this media and comes back when it is opened again.
        PlayerScreen.open(TestMedia.wav("Music", "other.wav", 20));
        // While other.wav is open, the current session has no repeat enabled; reopening drill.wav
        // brings back 26000-30000.
        assertFalse(abRepeat().isFullyEnabled());
        PlayerScreen.open(file);
        assertEquals("26000-30000", range());
    }

    @Test
    public void pausesBetweenLoopsAndAlternatesTheSpeed() throws Exception {
        // A at 10 s and B at 14 s give a 4 s range, which the timing checks below depend on.
        Activity player = openPage(TestMedia.wav("Music", "phrase.wav", 60));
        player().seekTo(10000);
        click(player, R.id.segmentRepeatMarkAButton);
        player().seekTo(14000);
        click(player, R.id.segmentRepeatMarkBButton);

        // A fixed 2 s pause between loops; the pause that adds the loop length is Pro.
        click(player, R.id.segmentRepeatPauseBetweenButton);
        assertEquals("Pause Between AB Loops", dialogTitle());
        // Radio options are found by a tag holding their string resource text; on a free account
        // the length-plus-fixed mode is disabled and labelled (Pro Only).
        RadioButton proOnly = dialog().findViewById(R.id.pauseBetweenABMode)
                .findViewWithTag(app().getString(R.string.pauseBetweenABRepeatPauseABLengthPlusFixedLength));
        assertFalse(proOnly.isEnabled());
        assertTrue(proOnly.getText().toString().startsWith("(Pro Only) "));
        ((RadioButton) dialog().findViewById(R.id.pauseBetweenABMode)
                .findViewWithTag(app().getString(R.string.pauseBetweenABRepeatPauseFixedLength))).setChecked(true);
        ((EditText) dialog().findViewById(R.id.pauseBetweenLengthSeconds)).setText("2");
        press(DialogInterface.BUTTON_POSITIVE);

        // Every second loop at 0.5x.
        click(player, R.id.segmentRepeatAlternateABSpeeds);
        assertEquals("Switch Loop Speeds", dialogTitle());
        ((RadioButton) dialog().findViewById(R.id.alternateABRepeatSpeedsMode)
                .findViewWithTag(app().getString(R.string.alternateABRepeatSpeedModeOriginalThenCustom))).setChecked(true);
        // Finds the 0.5x entry by its text rather than by a fixed index in the spinner.
        Spinner speeds = dialog().findViewById(R.id.alternateABSpeedsCustomSpeed);
        for (int i = 0; i < speeds.getAdapter().getCount(); i++) {
            if (speeds.getAdapter().getItem(i).toString().equals("0.5x")) {
                speeds.setSelection(i);
            }
        }
        press(DialogInterface.BUTTON_POSITIVE);

        // The first pass already plays at 0.5x (8 s from A to B); the first loop plays at the original
        // speed without a pause; the second pauses 2 s at A, then plays at 0.5x again.
        player().seekTo(10000);
        // Timeline from pressing play at A: the 0.5x pass takes 0-8000 ms, the original-speed loop
        // 8000-12000 ms, and the 2 s pause 12000-14000 ms. The checks at 8300, 12800 and 14800 ms
        // each fall inside one of these phases.
        click(player, R.id.audioPlayPauseButton);
        assertEquals(0.5f, player().playbackSpeed(), 0.001);
        run(player, 8300);
        assertTrue(player().isPlaying());
        assertEquals(1.0f, player().playbackSpeed(), 0.001);
        run(player, 4500);
        assertFalse(player().isPlaying());
        // The pause is held at A, position 10000.
        assertEquals(10000, player().getCurrentPositionMs());
        run(player, 2000);
        assertTrue(player().isPlaying());
        assertEquals(0.5f, player().playbackSpeed(), 0.001);
    }
}
