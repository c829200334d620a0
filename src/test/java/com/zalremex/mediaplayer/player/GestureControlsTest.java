/*
 * Sends synthetic touch sequences to the audio details area and checks what each gesture changed:
 * seek position, device media volume, playback speed, A-B repeat bounds, or the session being
 * stopped. swipe, doubleTap and longPress build timed MotionEvent sequences through touch, then
 * run the main looper so the resulting work executes. The test first checks the default gestures.
 * It then writes gesture commands into default shared preferences and shows they only take effect
 * after the Pro trial starts.
 */
package com.zalremex.mediaplayer.player;

import static com.zalremex.mediaplayer.player.PlayerScreen.app;
import static com.zalremex.mediaplayer.player.PlayerScreen.click;
import static com.zalremex.mediaplayer.player.PlayerScreen.player;
import static com.zalremex.mediaplayer.player.PlayerScreen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GestureControlsTest {

    /**
     * The view that touch dispatches to; the test must assign it before any gesture helper runs.
     */
    private View details;

    @Before
    public void setUp() {
        PlayerScreen.returningUser();
    }

    /**
     * Builds an event with the given down and event times, dispatches it to the details view, and
     * recycles it, since obtain hands out pooled instances.
     */
    private void touch(int action, float x, float y, long downTime, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        details.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Sends down, a midpoint move and up 20 ms apart, then idles the main looper so posted
     * handlers run before assertions.
     */
    private void swipe(float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, fromX, fromY, t, t);
        touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, t, t + 20);
        touch(MotionEvent.ACTION_UP, toX, toY, t, t + 40);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends two taps 150 ms apart, then idles 400 ms so any delayed tap callbacks fire before the
     * test checks results.
     */
    private void doubleTap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(MotionEvent.ACTION_UP, x, y, t, t + 50);
        touch(MotionEvent.ACTION_DOWN, x, y, t + 150, t + 150);
        touch(MotionEvent.ACTION_UP, x, y, t + 150, t + 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Holds the finger down for 1200 ms of looper time, longer than the platform's default
     * long-press timeout, then lifts using the advanced uptime.
     */
    private void longPress(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, t, t);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        long up = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_UP, x, y, t, up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gesturesRunTheirCommandsAndTheConfiguredOnesWithPro() throws Exception {
        Activity player = PlayerScreen.open(TestMedia.wav("Music", "podcast.wav", 120));
        click(player, R.id.audioPlayPauseButton);
        details = player.findViewById(R.id.audioDetailsContainer);
        // Gestures are placed by fractions of the view's size, so the view must already be laid
        // out with a nonzero width and height.
        float w = details.getWidth();
        float h = details.getHeight();
        assertTrue(w > 0 && h > 0);
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // The device's media volume, half way.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // The volume is read back and the later checks compare against it, so they hold whatever
        // value the device actually stored.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The default gestures.
        player().seekTo(60000);
        // Trace of the defaults: from 60 s a right swipe adds 5 s (65000); an up swipe raises the
        // volume one step and a down swipe lowers it back. A top-right double tap then adds 30 s
        // (95000), a bottom-right double tap raises speed to 1.1x, and a top-left long press sets
        // A at 95000.
        swipe(w * 0.2f, h / 2, w * 0.8f, h / 2);
        assertEquals(65000, player().getCurrentPositionMs());
        swipe(w / 2, h * 0.8f, w / 2, h * 0.3f);
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        swipe(w / 2, h * 0.3f, w / 2, h * 0.8f);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        doubleTap(w * 0.75f, h * 0.25f);
        assertEquals(95000, player().getCurrentPositionMs());
        doubleTap(w * 0.75f, h * 0.75f);
        assertEquals(1.1f, player().playbackSpeed(), 0.001);
        longPress(w * 0.25f, h * 0.25f);
        assertEquals(95000, App.app(app()).playbackSessionManager().currentSession().abRepeatManager().startTimeMs());

        // Gestures set in Settings are Pro: locked, the defaults still run.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("swipeGestureLeftCommand", "fixedJump.jumpToBeginning")
                .putString("gestureControlDoubleTapBottomLeftCommand", "segmentRepeat.toggle")
                .putString("gestureControlLongPressBottomRightCommand", "playback.stopPlayback").apply();
        // Without Pro the configured left swipe is ignored, and the default left swipe goes back 5
        // s, from 95000 to 90000.
        swipe(w * 0.8f, h / 2, w * 0.2f, h / 2);
        assertEquals(90000, player().getCurrentPositionMs());

        // With the trial on, the left swipe jumps to 0 and the bottom-left double tap at 100 s
        // completes the repeat with B at 100000. The bottom-right long press stops the session and
        // finishes the activity.
        PlayerScreen.startProTrial(player);
        swipe(w * 0.8f, h / 2, w * 0.2f, h / 2);
        assertEquals(0, player().getCurrentPositionMs());
        player().seekTo(100000);
        doubleTap(w * 0.25f, h * 0.75f);
        assertTrue(App.app(app()).playbackSessionManager().currentSession().abRepeatManager().isFullyEnabled());
        assertEquals(100000, App.app(app()).playbackSessionManager().currentSession().abRepeatManager().endTimeMs());
        longPress(w * 0.75f, h * 0.75f);
        run(player, 100);
        assertFalse(App.app(app()).playbackSessionManager().currentSession().isStarted());
        assertTrue(player.isFinishing());
    }
}
