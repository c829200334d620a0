/*
 * Starts the app from its launcher intent under Robolectric, through AppLauncher, and checks the
 * first-run path: the intro comes first, its Skip button leads to the media browser, and a second
 * start in the same Application opens the browser at once.
 */
package com.zalremex.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.zalremex.mediaplayer.appintro.AppIntroActivity;
import com.zalremex.mediaplayer.ui.MediaBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = org.robolectric.RuntimeEnvironment.getApplication();

    private Activity start() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return AppLauncher.launch(launcher);
    }

    @Test
    public void theFirstStartShowsTheIntroOnceAndSkipLeadsToTheMainScreen() throws Exception {
        Activity intro = start();
        assertTrue(intro instanceof AppIntroActivity);

        intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        // The click only queues the next screen's start; followStarts launches it and returns the
        // screen on top.
        Activity main = AppLauncher.followStarts(intro);
        assertTrue(main instanceof MediaBrowserActivity);
        TabLayout tabs = main.findViewById(R.id.mediaBrowserTabs);
        assertEquals(5, tabs.getTabCount());

        // launch pauses the still-open browser first, as leaving to the home screen would.
        assertTrue(start() instanceof MediaBrowserActivity);
    }
}
