/*
 * Checks that the main screen reopens on the tab last shown: tab 2, Progress History, is chosen,
 * the activity is finished, and a fresh start shows that tab and its title.
 */
package com.zalremex.mediaplayer.browser;

import static com.zalremex.mediaplayer.browser.Browser.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;

import com.zalremex.mediaplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTabsTest {

    @Test
    public void theLastTabShownIsReopenedOnTheNextStart() throws Exception {
        host(true);
        Activity first = start();
        assertEquals("Media Folders", ((AppCompatActivity) first).getSupportActionBar().getTitle());
        selectTab(first, 2);
        // Idling after finish lets the activity close before the second start.
        first.finish();
        idle();

        Activity next = start();
        assertEquals(2, ((TabLayout) next.findViewById(R.id.mediaBrowserTabs)).getSelectedTabPosition());
        assertEquals("Progress History", ((AppCompatActivity) next).getSupportActionBar().getTitle());
    }
}
