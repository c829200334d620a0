package com.zalremex.mediaplayer.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppLauncher;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** What a user does in these tests: start the app, pick menu items, tap settings and dialog buttons. */
class User {

    static Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** The launcher icon, as a returning user (the intro already seen, the permission prompt answered Allow). */
    static Activity startApp() throws Exception {
        AppLauncher.returningUser();
        return AppLauncher.launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** The app process starts again (Android ran App.onCreate anew), e.g. on the next day's first launch. */
    static void restartApp() {
        App.app(app()).onCreate();
    }

    /** Opens a media file from outside, as a file manager does, and lets it play a little. */
    static Activity play(File file) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW).setPackage(app().getPackageName())
                .setDataAndType(Uri.fromFile(file), "audio/x-wav");
        Activity player = AppLauncher.open(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return AppLauncher.followStarts(player);
    }

    /** Lets background work finish and its results reach the screen, until the condition holds (at most 10 s). */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        AppLauncher.waitFor(condition, 10000);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the action bar menu as the framework builds it and picks the item, which must be shown. */
    static Activity pickMenuItem(Activity activity, int itemId) throws Exception {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(itemId);
        assertNotNull("menu item", item);
        assertTrue("menu item shown", item.isVisible());
        activity.onOptionsItemSelected(item);
        idle();
        return followOwnStarts(activity);
    }

    /** Follows a start of one of the app's own screens; a start for another app stays to be read. */
    static Activity followOwnStarts(Activity activity) throws Exception {
        Intent next = shadowOf(app()).peekNextStartedActivity();
        if (next == null || next.getComponent() == null || !next.getComponent().getPackageName().equals(app().getPackageName())) {
            return activity;
        }
        return AppLauncher.followStarts(activity);
    }

    static boolean menuItemShown(Activity activity, int itemId) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(itemId);
        return item != null && item.isVisible();
    }

    static PreferenceFragment settings(Activity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static Preference setting(Activity activity, String key) {
        return settings(activity).findPreference(key);
    }

    /** Taps the row of a setting in the list it is shown in (the settings list, or an opened sub-screen). */
    static void tapSetting(Activity activity, String key) {
        PreferenceFragment fragment = settings(activity);
        Preference preference = fragment.findPreference(key);
        assertNotNull(key, preference);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        PreferenceScreen screen = fragment.getPreferenceScreen();
        PreferenceScreen holder = holder(screen, preference);
        if (holder != screen) {
            list = holder.getDialog().findViewById(android.R.id.list);
        }
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError(key + " is not in the shown list");
    }

    private static PreferenceScreen holder(PreferenceScreen screen, Preference preference) {
        return holder(screen, screen, preference);
    }

    private static PreferenceScreen holder(PreferenceScreen screen, PreferenceGroup group, Preference preference) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference child = group.getPreference(i);
            if (child == preference) {
                return screen;
            }
            if (child instanceof PreferenceGroup) {
                PreferenceScreen found = holder(child instanceof PreferenceScreen ? (PreferenceScreen) child : screen,
                        (PreferenceGroup) child, preference);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        return dialog;
    }

    /** Presses a button of the dialog on top (AppCompat or framework). */
    static void press(Dialog dialog, int which) {
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    /** The title a dialog shows. */
    static String title(Dialog dialog) {
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
        }
        return shadowOf(dialog).getTitle().toString();
    }

    static void pressOk(Dialog dialog) {
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
