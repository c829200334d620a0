package com.zalremex.mediaplayer.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppLauncher;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;
import com.zalremex.mediaplayer.playback.PlaybackSession;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: plays a folder of silent WAVs as a user does, and runs the playback service as the host would. */
class Player {

    static Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Makes the files and starts the app from the launcher as a returning user. Returns the main screen. */
    static Activity home(int... seconds) throws Exception {
        service = null;
        startId = 0;
        for (int i = 0; i < seconds.length; i++) {
            TestMedia.wav("Music", "track" + (i + 1) + ".wav", seconds[i]);
        }
        AppLauncher.returningUser();
        Activity home = AppLauncher.launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        idle(500);
        return home;
    }

    /** From the main screen: Folders tab → the folder → the file at index start. Returns the player screen. */
    static Activity play(Activity home, int start) throws Exception {
        click(loaded(home.findViewById(R.id.mediaBrowserFolderList)), 0);
        Activity files = AppLauncher.followStarts(home);
        click(loaded(files.findViewById(R.id.mediaBrowserList)), start);
        top = files;
        awaitPlaying("track" + (start + 1));
        return top;
    }

    static Activity playFolder(int start, int... seconds) throws Exception {
        return play(home(seconds), start);
    }

    /**
     * A press on a headset or Bluetooth button, delivered as the system delivers it to the active media
     * session: to the session's callback (Robolectric has no session service to route it).
     */
    static void press(int keyCode) {
        Object manager = ReflectionHelpers.getField(service.get(), "mediaSessionManager");
        MediaSessionCompat compatSession = ReflectionHelpers.getField(manager, "mediaSession");
        MediaSession session = (MediaSession) compatSession.getMediaSession();
        MediaSession.Callback callback = ReflectionHelpers.getField(ReflectionHelpers.getField(session, "mCallback"), "mCallback");
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        callback.onMediaButtonEvent(intent);
        idle(50);
    }

    /** The activity on top, as far as the test has followed the app's starts. */
    static Activity top;

    /** Lets background work and the looper run, following the screens the app opens, until the item's session has started. */
    static void awaitPlaying(String title) throws Exception {
        await(() -> {
            try {
                top = AppLauncher.followStarts(top);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            host();
            return session().isStarted() && session().mediaPlayer().isPlaying() && session().mediaItem().title().equals(title);
        });
    }

    /** Waits for the list's rows, which the screens load in the background. */
    static ListView loaded(ListView list) throws InterruptedException {
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    /** Lets the looper clock run, then does what the host does with recorded service starts and stops. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        host();
    }

    /** Runs the main looper, letting background work finish, until the condition holds (5 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 100) {
                throw new AssertionError("Timed out");
            }
            Thread.sleep(50);
            idle(50);
        }
    }

    static PlaybackSession session() {
        return App.app(app()).playbackSessionManager().currentSession();
    }

    /** The running playback service, as the host runs it; null while it is not running. */
    static ServiceController<PlaybackService> service;
    private static int startId;

    /**
     * Does what the host does with the service stops and starts that the app recorded: destroys the service
     * when it is stopped; creates it on its first start and hands it each start intent. (A stop that
     * follows a start in one pass would be taken first.)
     */
    static void host() {
        boolean pending = true;
        while (pending) {
            pending = false;
            while (shadowOf(app()).getNextStoppedService() != null) {
                pending = true;
                if (service != null) {
                    service.destroy();
                    service = null;
                }
            }
            Intent started;
            while ((started = shadowOf(app()).getNextStartedService()) != null) {
                pending = true;
                if (service == null) {
                    service = Robolectric.buildService(PlaybackService.class, started).create();
                }
                service.withIntent(started).startCommand(0, ++startId);
            }
        }
    }

    /** Opens Settings from the screen's menu. */
    static Activity settings(Activity screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.actionSettings);
        Activity settings = AppLauncher.followStarts(screen);
        idle(100);
        return settings;
    }

    /** In Settings, taps the preference and picks the entry with the value, as a user does. */
    static void choose(Activity settings, String key, String value) throws Exception {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference preference = (ListPreference) fragment.findPreference(key);
        Method performClick = Preference.class.getDeclaredMethod("performClick", PreferenceScreen.class);
        performClick.setAccessible(true);
        performClick.invoke(preference, fragment.getPreferenceScreen());
        ListView entries = ((android.app.AlertDialog) preference.getDialog()).getListView();
        int index = preference.findIndexOfValue(value);
        entries.performItemClick(entries.getAdapter().getView(index, null, entries), index, index);
        // The tap posts the dialog's dismissal to its window, which is never drawn here: it is run as posted.
        preference.getDialog().dismiss();
        idle(100);
    }
}
