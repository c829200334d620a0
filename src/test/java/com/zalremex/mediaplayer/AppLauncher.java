package com.zalremex.mediaplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts activities as Android does for the tests and the Run command: resolves an intent through the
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

    /** Launches what the app started since, in order, and returns the activity on top. */
    public static Activity followStarts(Activity top) throws ClassNotFoundException {
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? top : start(next);
    }
}
