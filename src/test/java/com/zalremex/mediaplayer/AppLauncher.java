package com.zalremex.mediaplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.zalremex.mediaplayer.ui.MediaEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hoststubs.MediaStoreProvider;

/**
 * The host for the tests and the Run command: its media store and permissions, and activities started
 * as Android starts them: resolves an intent through the
 * manifest, creates the activity, and follows the activities it starts in turn. An intent for a
 * singleTop activity with CLEAR_TOP goes to the open one, if any, through onNewIntent.
 */
public class AppLauncher {

    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private static ActivityController<? extends Activity> resumed;
    private static Application startedIn;

    /** An intent from the launcher or another app: the user left the app's screen, so it is paused first. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        if (resumed != null && startedIn == org.robolectric.RuntimeEnvironment.getApplication()
                && !resumed.get().isFinishing()) {
            resumed.pause();
        }
        resumed = null;
        return start(intent);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        if (startedIn != app) {
            started.clear();
            startedIn = app;
        }
        String className;
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            className = info.activityInfo.name;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(className);
        ResolveInfo own = app.getPackageManager().resolveActivity(new Intent().setClassName(app, className), 0);
        if (own != null && own.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (ActivityController<? extends Activity> open : started) {
                if (open.get().getClass() == activityClass && !open.get().isFinishing() && !open.get().isDestroyed()) {
                    if (open == resumed) {
                        open.pause();
                    }
                    resumed = open.newIntent(intent).resume();
                    shadowOf(Looper.getMainLooper()).idle();
                    return followStarts(open.get());
                }
            }
        }
        resumed = Robolectric.buildActivity(activityClass, intent).setup();
        started.add(resumed);
        shadowOf(Looper.getMainLooper()).idle();
        return followStarts(resumed.get());
    }

    /** The host's media store, and the media and notification permissions answered Allow or not asked yet. */
    public static Application device(boolean permissionsAllowed) {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        if (permissionsAllowed) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS);
        }
        return app;
    }

    /** That device with the permissions allowed, for a user who has already seen the intro. */
    public static Application returningUser() {
        Application app = device(true);
        App.app(app).prefsManager().markFirstRunActivitiesCompleted();
        return app;
    }

    /** Another app opens media: returns the screen the entry screen leads to once it resolved the media in the background. */
    public static Activity open(Intent view) throws Exception {
        Activity entry = launch(view);
        waitFor(() -> !(entry instanceof MediaEntryActivity) || entry.isFinishing()
                || shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        return followStarts(entry);
    }

    /** Runs what reaches the main looper while background work goes on, until the condition holds or ms ran out; says whether it holds. */
    public static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        for (long waited = 0; waited < ms && !condition.getAsBoolean(); waited += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** Launches what the app started since, in order, and returns the activity on top. */
    public static Activity followStarts(Activity top) throws ClassNotFoundException {
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? top : start(next);
    }
}
