/*
 * Drives the video player as a user would under Robolectric: each test writes a ten-second WAV
 * under a .mp4 name, opens it through AppLauncher with an ACTION_VIEW intent, advances the main
 * looper by set spans and then reads views, toasts, stored preferences and the current playback
 * session. Preferences are written before the player is opened, and the tests reopen the player
 * after each change or after starting the Pro trial, since that is when the new setting is
 * expected to apply. The static helpers for host setup, opening media, advancing time, writing
 * preferences and sending touches are also used by OnscreenSubtitlesTest, so changing their timing
 * affects both classes.
 */
package com.zalremex.mediaplayer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.otaliastudios.zoom.ZoomSurfaceView;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppLauncher;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;
import com.zalremex.mediaplayer.VLCVideoMediaPlayerActivity;
import com.zalremex.mediaplayer.VLCVideoMediaPlayerFullscreenActivity;
import com.zalremex.mediaplayer.playback.PlaybackSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The video player, opened as another app opens a video. The video is a WAV saved under a .mp4 name: the app
 * detects it as video by its extension, and the player stand-in reads its length.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Written fresh before each test; its duration is shown as 00:00:10.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        // The host must be prepared before media is written and before any activity starts.
        host();
        video = TestMedia.wav("Movies", "clip.mp4", 10);
    }

    /** A returning user's device: the media store, the media permissions granted, the intro done. */
    static void host() {
        // AsyncTask work runs at once: a task left running on the shared executor by an earlier test would block it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Sets up the intro as done and the media permissions as granted, so a launch goes
        // straight to the requested screen.
        AppLauncher.returningUser();
    }

    static Activity open(File media, String mimeType) throws Exception {
        // The package is set so the intent resolves only to the app's own activities, whichever of
        // them handles this MIME type.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(media), mimeType)
                .setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        Activity player = AppLauncher.launch(view);
        // 500 ms of looper time lets the player start playback and fill its views before the
        // caller reads them.
        idle(500);
        return player;
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due within that span, so
        // delayed work such as hiding the OSD runs only once the total idle time reaches its
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void pref(String key, String value) {
        // commit writes synchronously, so the value is in place when the next activity or click
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    static PlaybackSession session() {
        // Looked up on every call, so after the player is reopened it returns the session then
        // current, not one held from before.
        return App.app(org.robolectric.RuntimeEnvironment.getApplication()).playbackSessionManager().currentSession();
    }

    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, with no move between, so it is handled as a
        // tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Two fingers spreading apart. */
    static void pinch(View view) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Fixed pointer ids let each later event pair its coordinates with the same finger.
        props[0].id = 0;
        props[1].id = 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, coords(300), 0, 0, 1, 1, 0, 0, 0, 0));
        // The second finger goes down 10 ms later; the pointer index 1 is packed into the action
        // bits above ACTION_POINTER_INDEX_SHIFT, as the framework encodes it. The arguments after
        // the coordinates are metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags,
        // source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, props, coords(300, 500), 0, 0, 1, 1, 0, 0, 0, 0));
        // Five moves, 20 ms apart, each move pushing the fingers 40 px further out: at i = 5 they
        // are at x 100 and 700, so the gap grows from 200 px to 600 px, three times wider.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 2, props,
                    coords(300 - 40 * i, 500 + 40 * i), 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Fingers lift in reverse order: pointer index 1 first at t+130, then the last one with
        // ACTION_UP at t+140.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 130, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, props, coords(100, 700), 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, 1, props, coords(100), 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static MotionEvent.PointerCoords[] coords(float... xs) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            // Every pointer shares y 200, so the spread is purely horizontal; pressure and size
            // are set to 1.
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return coords;
    }

    /** Starts the Pro trial through the app menu, as a user does. */
    static void startTrial(Activity activity) {
        // Clicks the menu item through the activity's shadow, so the item is handled without the
        // menu being shown.
        shadowOf(activity).clickMenuItem(R.id.actionActivateProTrial);
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Any dialog the trial start shows is dismissed so it does not stay on top of later
        // clicks; none may be shown at all.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheVideoWithItsOnscreenDisplay() throws Exception {
        Activity player = open(video, "video/mp4");
        assertTrue(player instanceof VLCVideoMediaPlayerActivity);
        assertEquals("clip", text(player, R.id.vlcVideoTitle));
        assertEquals("00:00:10", text(player, R.id.vlcVideoDuration));
        assertEquals("Speed: Normal", text(player, R.id.statusBarSpeed));
        // The player starts playing on open without a play tap.
        assertTrue(session().mediaPlayer().isPlaying());
        // Keep-screen-on's default covers video.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        player.findViewById(R.id.vlcVideoPlayPauseButton).performClick();
        idle(100);
        assertFalse(session().mediaPlayer().isPlaying());
        player.findViewById(R.id.vlcVideoPlayPauseButton).performClick();
        // After 2000 ms of looper time from resuming, the shown position is expected to read
        // 00:00:02.
        idle(2000);
        assertEquals("00:00:02", text(player, R.id.vlcVideoCurrentTime));
        // The OSD stays by default in normal mode.
        assertEquals(View.VISIBLE, player.findViewById(R.id.vlcVideoOnscreenDisplayContainer).getVisibility());
    }

    @Test
    public void osdHidesAfterADelayWhenThePreferenceSaysSoAndATapShowsItBriefly() throws Exception {
        pref("osdVisibility", "osdVisibilityAlwaysHide");
        Activity player = open(video, "video/mp4");
        // With the always-hide setting, 3000 ms after opening the OSD is gone while the gesture
        // overlay stays visible to receive taps.
        idle(3000);
        View osd = player.findViewById(R.id.vlcVideoOnscreenDisplayContainer);
        View overlay = player.findViewById(R.id.videoGesturesOverlayContainer);
        assertEquals(View.GONE, osd.getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        tap(overlay);
        // A tap on the overlay shows the OSD again without pausing playback; a further 3000 ms
        // hides it once more.
        idle(400);
        assertEquals(View.VISIBLE, osd.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.vlcVideoBasicControlsContainer).getVisibility());
        assertTrue(session().mediaPlayer().isPlaying());
        idle(3000);
        assertEquals(View.GONE, osd.getVisibility());
    }

    @Test
    public void fullscreenButtonReopensTheVideoInTheOtherMode() throws Exception {
        Activity player = open(video, "video/mp4");
        player.findViewById(R.id.vlcVideoFullscreen).performClick();
        // The button finishes the current player and starts the other mode's activity;
        // followStarts moves to that new activity.
        assertTrue(player.isFinishing());
        Activity fullscreen = AppLauncher.followStarts(player);
        idle(500);
        assertTrue(fullscreen instanceof VLCVideoMediaPlayerFullscreenActivity);
        assertEquals("clip", text(fullscreen, R.id.vlcVideoTitle));
        assertTrue(session().mediaPlayer().isPlaying());
        // Fullscreen carries the advanced controls in its OSD, behind a toggle that is remembered.
        View advanced = fullscreen.findViewById(R.id.videoViewFullscreenAdvancedControlsContainer);
        assertEquals(View.VISIBLE, advanced.getVisibility());
        fullscreen.findViewById(R.id.vlcVideoToggleAdvancedControlsVisibility).performClick();
        assertEquals(View.GONE, advanced.getVisibility());
        // The toggle stores false; the default of true matches the advanced controls being shown
        // before the click.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(fullscreen).getBoolean("mediaPlayerUIShowAdvancedControls", true));

        fullscreen.findViewById(R.id.vlcVideoFullscreen).performClick();
        Activity normal = AppLauncher.followStarts(fullscreen);
        assertEquals(VLCVideoMediaPlayerActivity.class, normal.getClass());
    }

    @Test
    public void defaultModeAndOrientationPreferencesApplyOnlyWithPro() throws Exception {
        pref("playbackFullscreenMode", "playbackFullscreenModeFullscreen");
        pref("screenOrientation", "screenOrientationLandscape");
        Activity player = open(video, "video/mp4");
        assertEquals(VLCVideoMediaPlayerActivity.class, player.getClass());
        // Without Pro both preferences are ignored: the normal player opens with no fixed
        // orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, player.getRequestedOrientation());

        startTrial(player);
        player = open(video, "video/mp4");
        assertEquals(VLCVideoMediaPlayerFullscreenActivity.class, player.getClass());
        // After the trial, reopening applies both: fullscreen mode, and sensor landscape for the
        // landscape setting.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
    }

    @Test
    public void aspectRatioChosenFromTheMenuIsKept() throws Exception {
        Activity player = open(video, "video/mp4");
        shadowOf(player).clickMenuItem(R.id.actionChangeAspectRatio);
        idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // The dialog checks row 2 before any choice is made; picking row 1 closes it and stores
        // aspectRatio4x3, and reopening checks row 1, so the checked row follows the stored value.
        assertEquals(2, choices.getCheckedItemPosition());
        shadowOf(choices).performItemClick(1);
        idle(100);
        assertFalse(dialog.isShowing());
        assertEquals("aspectRatio4x3", PreferenceManager.getDefaultSharedPreferences(player).getString("aspectRatio", null));

        shadowOf(player).clickMenuItem(R.id.actionChangeAspectRatio);
        idle(100);
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void leavingThePlayerStopsTheVideoUnlessBackgroundPlaybackCoversVideo() throws Exception {
        Activity player = open(video, "video/mp4");
        // Pausing the activity stands for leaving the player; with the default background mode the
        // session is stopped.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        idle(100);
        assertFalse(session().isStarted());

        pref("backgroundPlaybackMode", "backgroundPlaybackModeAlways");
        player = open(video, "video/mp4");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        // With background playback always on, playback continues 1000 ms after the pause.
        idle(1000);
        assertTrue(session().mediaPlayer().isPlaying());
    }

    @Test
    public void zoomModeButtonSaysZoomIsOffUntilItIsEnabledAndZoomIsCappedWithoutPro() throws Exception {
        Activity player = open(video, "video/mp4");
        // Zoom is off by default, so the gesture-mode button keeps media-control gestures and a
        // pinch on the surface only shows a toast.
        assertEquals("Zoom: (Disabled)", text(player, R.id.vlcVideoZoomLevel));
        assertEquals("Media controls gestures", text(player, R.id.vlcVideoGestureMode));
        player.findViewById(R.id.vlcVideoEnableZoomPanMode).performClick();
        assertEquals("Zoom gestures mode is not available because zoom is disabled - please enable video zoom from Settings",
                ShadowToast.getTextOfLatestToast());
        assertEquals("Media controls gestures", text(player, R.id.vlcVideoGestureMode));
        pinch(player.findViewById(R.id.vlcVideoViewSurface));
        assertEquals("Video zoom is disabled - please enable it from Settings > Video zoom", ShadowToast.getTextOfLatestToast());

        pref("videoZoomMode", "videoZoomModeEnabled");
        player = open(video, "video/mp4");
        // The surface is looked up inside its container to check that enabling zoom puts a
        // ZoomSurfaceView in place there.
        SurfaceView surface = (SurfaceView) ((View) player.findViewById(R.id.vlcVideoSurfaceContainer)).findViewById(R.id.vlcVideoViewSurface);
        assertTrue(surface instanceof ZoomSurfaceView);
        player.findViewById(R.id.vlcVideoEnableZoomPanMode).performClick();
        assertEquals("Zoom gestures", text(player, R.id.vlcVideoGestureMode));
        // Without Pro the maximum zoom is 2×; after the trial and a reopen it is 5×.
        assertEquals(2f, ((ZoomSurfaceView) surface).getMaxZoom(), 0.01f);

        startTrial(player);
        player = open(video, "video/mp4");
        surface = (SurfaceView) player.findViewById(R.id.vlcVideoViewSurface);
        assertEquals(5f, ((ZoomSurfaceView) surface).getMaxZoom(), 0.01f);
    }

    /** Runs the main looper until the condition holds, while loaders work on their own threads. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // AppLauncher.waitFor returns false if the condition is still false after 5000 ms; the
        // assertion turns that into a test failure.
        assertTrue(AppLauncher.waitFor(condition, 5000));
    }

    private static boolean isShown(View view) {
        // Null counts as not shown, because the folder list may not exist until its tab's page is
        // created.
        return view != null && view.isShown();
    }

    @Test
    public void nextAndPreviousButtonsPlayTheOtherVideosOfTheFolder() throws Exception {
        TestMedia.wav("Movies", "other.mp4", 10);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Activity browser = AppLauncher.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The tab whose page holds the folder list.
        TabLayout tabs = browser.findViewById(R.id.mediaBrowserTabs);
        // Selects tabs in order, stopping once the folder list is shown; if no tab shows it, the
        // loop ends after the last tab.
        for (int i = 0; i < tabs.getTabCount() && !isShown(browser.findViewById(R.id.mediaBrowserFolderList)); i++) {
            tabs.getTabAt(i).select();
            idle(100);
        }
        final ListView folders = browser.findViewById(R.id.mediaBrowserFolderList);
        // One folder is expected: Movies, which holds both clip.mp4 and other.mp4.
        waitFor(() -> folders.getCount() == 1);
        folders.performItemClick(null, 0, 0);
        final Activity files = AppLauncher.followStarts(browser);
        final ListView fileList = files.findViewById(R.id.mediaBrowserList);
        // Both videos must be listed before row 0 is clicked; row 0 is clip, as the title check
        // below shows.
        waitFor(() -> fileList.getCount() == 2);
        fileList.performItemClick(null, 0, 0);
        idle(100);
        Activity player = AppLauncher.followStarts(files);
        idle(500);
        assertEquals("clip", text(player, R.id.vlcVideoTitle));

        // Next starts a new player activity for the following video in the folder; the session's
        // media item changes with it, and previous then goes back to clip.
        player.findViewById(R.id.vlcVideoNextMediaButton).performClick();
        idle(500);
        player = AppLauncher.followStarts(player);
        idle(500);
        assertEquals("other", text(player, R.id.vlcVideoTitle));
        assertEquals("other", session().mediaItem().title());
        player.findViewById(R.id.vlcVideoPreviousMediaButton).performClick();
        idle(500);
        player = AppLauncher.followStarts(player);
        idle(500);
        assertEquals("clip", text(player, R.id.vlcVideoTitle));
    }
}
