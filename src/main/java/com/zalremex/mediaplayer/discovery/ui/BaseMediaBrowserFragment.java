package com.zalremex.mediaplayer.discovery.ui;

import android.content.Intent;

import com.zalremex.mediaplayer.ui.BaseAppFragment;
import com.zalremex.smokyinklibrary.app.LogUtils;

/**
 * A page of the media browser. The browser activity hands each options menu item and activity
 * result to the page showing at the moment, so a page overrides only what it handles.
 */
public abstract class BaseMediaBrowserFragment extends BaseAppFragment {

    /**
     * @return true if this page consumed the menu item; false lets the activity handle it
     */
    public boolean handleMenuItem(int menuItemId) {
        return false;
    }

    /**
     * @return true if this page handled the result of its own request code
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Debug log of a lifecycle step, prefixed with the concrete page's class name.
     */
    protected void logLifecycle(String lifecycleStep) {
        LogUtils.debug(getClass().getSimpleName() + ": " + lifecycleStep);
    }
}
