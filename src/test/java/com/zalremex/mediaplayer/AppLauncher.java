package com.zalremex.mediaplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;

/**
 * Starts activities as Android does for the tests and the Run command: resolves an intent through the
 * manifest, creates the activity, and follows the activities it starts in turn.
 */
public class AppLauncher {

    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String className;
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            className = info.activityInfo.name;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(className);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return followStarts(activity);
    }

    /** Launches what the app started since, in order, and returns the activity on top. */
    public static Activity followStarts(Activity top) throws ClassNotFoundException {
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? top : launch(next);
    }
}
