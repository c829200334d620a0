package com.zalremex.mediaplayer.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppLauncher;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.ui.MediaFolder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

/** Shared steps of the player tests: the host as a returning user has it, opening a file, the clock, taps. */
public class PlayerScreen {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The media store, the permissions answered Allow, and the intro already done. */
    public static void returningUser() {
        AppLauncher.returningUser();
        // Background work runs as the main looper reaches it, so a test is the same on every machine.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Another app opens the file with VIEW; returns the screen that follows once the clock ran a little. */
    public static Activity open(File file) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW).setPackage(app().getPackageName())
                .setDataAndType(Uri.fromFile(file), "audio/x-wav");
        return run(AppLauncher.launch(view), 100);
    }

    /** From the launcher: the folder in the Media Folders tab, then the file at the given row. */
    public static Activity playFromFolder(String folderName, int row) throws Exception {
        Activity top = run(AppLauncher.launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())), 100);
        ListView folders = top.findViewById(R.id.mediaBrowserFolderList);
        waitUntil(() -> folders.getAdapter() != null && folders.getAdapter().getCount() > 0);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if (((MediaFolder) folders.getAdapter().getItem(i)).name().equals(folderName)) {
                shadowOf(folders).performItemClick(i);
            }
        }
        top = run(top, 100);
        ListView files = top.findViewById(R.id.mediaBrowserList);
        waitUntil(() -> files.getAdapter() != null && files.getAdapter().getCount() > row);
        shadowOf(files).performItemClick(row);
        return run(top, 100);
    }

    public static Activity run(Activity top, long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return AppLauncher.followStarts(top);
    }

    /**
     * Waits for the lists' cursor loaders, which query on a background thread of their own: runs what
     * reaches the main looper until the condition holds (at most 10 s).
     */
    public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        AppLauncher.waitFor(condition, 10000);
    }

    /** Lays the list out, once it shows the given number of rows, so its row views exist. */
    public static ListView rows(ListView list, int count) throws InterruptedException {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    public static MediaPlayer player() {
        return App.app(app()).playbackSessionManager().currentSession().mediaPlayer();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The label of an ImageText button. */
    public static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.imageTextText)).getText().toString();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The dialog on top: the latest one still showing. */
    public static AlertDialog dialog() {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    public static String dialogTitle() {
        int id = app().getResources().getIdentifier("alertTitle", "id", app().getPackageName());
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /** The text of the latest dialog's message view. */
    public static String dialogMessage() {
        return ((TextView) dialog().findViewById(R.id.messageDialogText)).getText().toString();
    }

    /** Starts the Pro trial from the player's menu, as a user does, and closes its intro message. */
    public static void startProTrial(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.actionActivateProTrial);
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog().findViewById(R.id.proTrialConfirmation));
    }

    /** The upgrade message shown for a locked feature; closes it with Later. */
    public static String upgradeMessage() {
        String title = dialogTitle();
        String message = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        press(android.content.DialogInterface.BUTTON_NEGATIVE);
        return title + ": " + message;
    }

    public static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the list of this media's bookmarks or clips with its palette button and waits for its rows. */
    public static ListView openAnnotationsList(Activity player, int buttonId, int rows) throws Exception {
        click(player, buttonId);
        run(player, 200);
        return rows(dialog().findViewById(R.id.annotationsListForMedia), rows);
    }

    /** The title of a row of that list, laid out as the screen does. */
    public static String annotationTitle(ListView list, int row) {
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return ((TextView) list.getChildAt(row).findViewById(R.id.annotationForMediaTitle)).getText().toString();
    }
}
