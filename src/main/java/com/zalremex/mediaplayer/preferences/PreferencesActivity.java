/*
 * A settings screen whose whole content is a PreferencesFragment. It tracks itself for analytics
 * between onStart and onStop. While resumed, it listens for data-export events and in-app
 * inventory changes. A Pro purchase rebuilds the fragment.
 */
package com.zalremex.mediaplayer.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.analytics.AnalyticsUtils;
import com.zalremex.mediaplayer.export.UserNotificationExporterListener;
import com.zalremex.mediaplayer.pro.licence.InappInventoryListener;
import com.zalremex.mediaplayer.ui.ViewUtils;

public class PreferencesActivity extends PreferenceActivity {

    /**
     * These are created once per activity, so the same instances are added in onResume and removed
     * in onPause.
     */
    private UserNotificationExporterListener userNotificationExporterListener = new UserNotificationExporterListener(this);
    private RefreshOnProUpgradeListener refreshOnProUpgradeListener = new RefreshOnProUpgradeListener();

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.startActivityTracking(analyticsScreenName(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildPreferencesFromFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewUtils.hookActivityToVolumeControlsIfRequired(this);
        // Listeners are added here and removed in onPause, so their events arrive only while the
        // screen is in the foreground.
        app().appDataExporter().addAppDataExporterListener(userNotificationExporterListener);
        app().inappInventoryManager().addInappInventoryListener(refreshOnProUpgradeListener);
    }

    private void buildPreferencesFromFragment() {
        // Replace, not add, is used, so a rebuild swaps out the old fragment instead of layering a
        // second one over it.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PreferencesFragment())
                .commit();
    }

    private App app() {
        return App.app(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        app().appDataExporter().removeAppDataExporterListener(userNotificationExporterListener);
        app().inappInventoryManager().removeInappInventoryListener(refreshOnProUpgradeListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsUtils.stopActivityTracking(this);
    }

    private class RefreshOnProUpgradeListener implements InappInventoryListener {
        @Override
        public void proUpgradePurchased() {
            // Rebuilding after a purchase creates the preferences again from a new fragment.
            buildPreferencesFromFragment();
        }
    }

    private String analyticsScreenName() {
        return "Settings";
    }

}
