package com.zalremex.mediaplayer.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppLauncher;
import com.zalremex.mediaplayer.database.DatabaseHelper;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/** What the media browser tests share: a returning user's start, and reading and clicking the screen. */
class Browser {

    /** The host's media store, background work run at once (its result still comes through the main looper). */
    static Application host(boolean permissionsGranted) {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // ORMLite keeps its database helper in a static field, which outlives the test that opened it:
        // this test's app gets a helper on its own (fresh) database.
        com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(app, DatabaseHelper.class).close();
        com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
        com.j256.ormlite.android.apptools.OpenHelperManager.setHelper(new DatabaseHelper(app));
        AppLauncher.device(permissionsGranted);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        App.app(app).prefsManager().markFirstRunActivitiesCompleted();
        return app;
    }

    /** Starts the app from the launcher. */
    static Activity start() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Activity activity = AppLauncher.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idle();
        return activity;
    }

    /** Opens a media file in the player, as another app would (ACTION_VIEW), and returns its session. */
    static com.zalremex.mediaplayer.playback.PlaybackSession play(java.io.File file) throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        AppLauncher.launch(new android.content.Intent(android.content.Intent.ACTION_VIEW).setPackage(app.getPackageName())
                .setDataAndType(android.net.Uri.fromFile(file), "audio/x-wav"));
        idle();
        return App.app(app).playbackSessionManager().currentSession();
    }

    /** Lets the clock run (playback goes on meanwhile). */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Taps a tab of the main screen. */
    static void selectTab(Activity activity, int index) {
        ((android.support.design.widget.TabLayout) activity.findViewById(com.zalremex.mediaplayer.R.id.mediaBrowserTabs))
                .getTabAt(index).select();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work on other threads (loaders). */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        if (!AppLauncher.waitFor(condition, 5000)) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits for a list that a loader fills to show these rows, in this order. */
    static void waitForRows(ListView list, int textId, String... expected) throws InterruptedException {
        List<String> rows = java.util.Arrays.asList(expected);
        try {
            waitFor(() -> rows.equals(rowTexts(list, textId)));
        } catch (AssertionError e) {
            org.junit.Assert.assertEquals(rows, rowTexts(list, textId));
        }
    }

    /** Picks an item of a dialog's list (sort order and the like). */
    static void pickDialogItem(String text) {
        idle();
        ListView list = dialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** The texts of the given view id in each row the list shows. */
    static List<String> rowTexts(ListView list, int textId) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Lays out a list so that it makes its row views, as the screen would. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /** The row whose view textId shows text. */
    static View row(ListView list, int textId, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rowTexts(list, textId));
    }

    static void tapRow(ListView list, View row) {
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Opens a row's more-menu and picks an item. */
    static void moreMenu(View row, int moreId, int itemId) {
        row.findViewById(moreId).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    static AlertDialog dialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static String dialogText() {
        AlertDialog dialog = dialog();
        StringBuilder text = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static void answerYes() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }
}
