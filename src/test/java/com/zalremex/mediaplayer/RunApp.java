/*
 * Starts the app in Robolectric as the launcher would, optionally after copying a media folder
 * into external storage and opening a file or URL with ACTION_VIEW. It then lets the main looper's
 * clock run and prints the screen it reached: that activity's visible texts, those of a
 * still-showing dialog, and the current playback session's item, position, duration, speed and
 * state. The system properties run.media, run.open and run.seconds drive the run.
 */
package com.zalremex.mediaplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.playback.PlaybackSession;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLConnection;
import java.time.Duration;

/**
 * Not a test: starts the app as Android would and prints the screen it reaches (README, "Run").
 * mvn -B test -Dtest=RunApp [-Drun.media=FOLDER] [-Drun.open=FILE_OR_URL] [-Drun.seconds=N]
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String media = System.getProperty("run.media", "");
        if (!media.isEmpty()) {
            // The folder keeps its own name at the top of external storage: a folder named Lessons
            // becomes Lessons there.
            FileUtils.copyDirectory(new File(media), new File(Environment.getExternalStorageDirectory(), new File(media).getName()));
        }
        // The media store, and the permission prompt answered Allow.
        AppLauncher.device(true);
        DocumentPicker.register();
        Activity top = AppLauncher.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String open = System.getProperty("run.open", "");
        if (!open.isEmpty()) {
            Intent view = new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName());
            if (open.contains("://")) {
                view.setData(Uri.parse(open));
            } else {
                // A relative path is made absolute before it becomes a file URI. The MIME type is
                // guessed from the extension; an unknown extension yields null, which leaves the
                // intent without a type.
                view.setDataAndType(Uri.fromFile(new File(open).getAbsoluteFile()), URLConnection.guessContentTypeFromName(open));
            }
            // The clock runs from the screen the entry screen leads to.
            top = AppLauncher.open(view);
        }
        // Advances the paused main looper by run.seconds of virtual time, so playback and delayed
        // work happen before the screen is read. The default is 3 seconds, also used when the
        // property isn't a number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("run.seconds", 3)));
        top = AppLauncher.followStarts(top);

        System.out.println("Activity: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        System.out.println("Title:    " + top.getTitle());
        System.out.println("Screen:");
        printTexts(top.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        PlaybackSession session = App.app(app).playbackSessionManager().currentSession();
        if (session.isStarted()) {
            MediaPlayer player = session.mediaPlayer();
            System.out.println("Playing:  " + session.mediaItem().title() + " (" + session.mediaItem().canonicalUri() + ")");
            System.out.println("Position: " + player.getCurrentPositionMs() + " ms of " + player.getDurationMs()
                    + " ms, speed " + player.playbackSpeed() + (player.isPlaying() ? ", playing" : ", not playing"));
        } else {
            System.out.println("Playing:  nothing");
        }
    }

    /**
     * Walks the tree depth-first, printing each visible TextView that has text, all at one indent,
     * so the output is a flat list. Buttons and edit fields print too, since they are TextViews.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
