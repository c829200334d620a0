package com.zalremex.mediaplayer;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import com.zalremex.mediaplayer.ui.MediaBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsIntoTheMainScreenWithFiveTabs() {
        MediaBrowserActivity activity = Robolectric.buildActivity(MediaBrowserActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.mediaBrowserTabs);
        assertEquals(5, tabs.getTabCount());
    }
}
