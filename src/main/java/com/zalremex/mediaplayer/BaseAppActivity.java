/*
 * Base class for the app's activities, wiring shared behaviour into the Android lifecycle.
 * Analytics tracking is started in onStart and stopped in onStop. A permissions checker is built
 * in onCreate and fed permission results, and an exporter listener is attached only between
 * onResume and onPause. The options menu is kept once created, so each resume can recompute the
 * pro upgrade and trial items and invalidate the menu only when their visibility changed. Menu
 * selections are dispatched to settings, pro trial, upgrade, feedback, help and developer-only
 * purchase actions, and subclasses supply the screen name used by analytics and help.
 */
package com.zalremex.mediaplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.analytics.AnalyticsUtils;
import com.zalremex.mediaplayer.export.UserNotificationExporterListener;
import com.zalremex.mediaplayer.feedback.FeedbackUtils;
import com.zalremex.mediaplayer.help.HelpUtils;
import com.zalremex.mediaplayer.permissions.ActivityBasedPermissionRequester;
import com.zalremex.mediaplayer.permissions.PermissionsChecker;
import com.zalremex.mediaplayer.preferences.PreferencesActivity;
import com.zalremex.mediaplayer.pro.licence.FeatureManager;
import com.zalremex.mediaplayer.pro.licence.UpgradeToProUtils;
import com.zalremex.mediaplayer.pro.trial.ProTrialUtils;
import com.zalremex.mediaplayer.ui.ViewUtils;
import com.zalremex.smokyinklibrary.app.ErrorUtils;

public abstract class BaseAppActivity extends AppCompatActivity {

    /**
     * Set in onCreateOptionsMenu and null before that; updateUpgradeToProMenuVisibility returns
     * false on null, so a resume before the menu exists changes nothing.
     */
    private Menu menu;
    private PermissionsChecker permissionsChecker;
    /**
     * Built once in the constructor so that onPause removes the very object that onResume added.
     */
    private UserNotificationExporterListener userNotificationExporterListener;

    /**
     * Source tag passed to the upgrade and trial flows when they are started from this menu.
     */
    private static final String APP_MENU_SOURCE = "AppMenu";

    public BaseAppActivity() {
        userNotificationExporterListener = new UserNotificationExporterListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.startActivityTracking(this.analyticsScreenName(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Results forwarded in onRequestPermissionsResult go to this checker, so it must exist
        // before any permission request is made.
        this.permissionsChecker = new PermissionsChecker(new ActivityBasedPermissionRequester(this), this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.permissionsChecker.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pro status can change while the activity is not in front, so the menu items are
        // rechecked on every resume, and the menu is invalidated only if one of them changed.
        this.updateAndInvalidateProMenuVisibility();
        ViewUtils.hookActivityToVolumeControlsIfRequired(this);
        // Paired with the removal in onPause, so this activity is told about exports only while it
        // is resumed.
        this.app().appDataExporter().addAppDataExporterListener(this.userNotificationExporterListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.app().appDataExporter().removeAppDataExporterListener(this.userNotificationExporterListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsUtils.stopActivityTracking(this);
    }

    private void updateAndInvalidateProMenuVisibility() {
        boolean updated = this.updateUpgradeToProMenuVisibility(this.menu);
        if(updated) {
            this.supportInvalidateOptionsMenu();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so that onResume can adjust the items directly instead of waiting for the next
        // prepare.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_common_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Prepare runs again after each invalidation, so the pro and dev tools items are set fresh
        // before the menu shows; the changed flag is not needed here.
        this.updateUpgradeToProMenuVisibility(menu);
        this.updateDevToolsMenuVisibility(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateDevToolsMenuVisibility(Menu menu) {
        if(menu == null) {
            return;
        }
        MenuItem menuItem = menu.findItem(R.id.menuDevTools);
        if(menuItem != null) {
            menuItem.setVisible(RuntimeEnvironment.devFeaturesEnabled());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Each handled id returns true to consume the click; any other id falls through to the
        // superclass.
        if(itemId == R.id.actionSettings) {
            com.zalremex.smokyinklibrary.android.AndroidUtils.switchToActivity(BaseAppActivity.this, PreferencesActivity.class);
            return true;
        } else if(itemId == R.id.actionActivateProTrial) {
            this.startProTrial();
            return true;
        } else if(itemId == R.id.actionUpgradeToPro) {
            this.upgradeToPro();
            return true;
        } else if(item.getItemId() == R.id.actionSendFeedback) {
            FeedbackUtils.sendFeedback(this);
            return true;
        } else if(item.getItemId() == R.id.actionHelp) {
            HelpUtils.openHelp(this, this.analyticsScreenName());
            return true;
        } else if(item.getItemId() == R.id.actionDevPurchaseProUpgrade) {
            this.purchaseProUpgradeDev();
            return true;
        } else if(item.getItemId() == R.id.actionDevClearProUpgradePurchase) {
            this.clearProUpgradePurchase();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void upgradeToPro() {
        String infoText = String.format("With %s, you have access to all advanced features and settings of %s", AppConstants.proAppName(), AppConstants.appShortName());
        UpgradeToProUtils.startProUpgradeProcess(this, infoText, false, APP_MENU_SOURCE);
    }

    private void startProTrial() {
        ProTrialUtils.startTrial(this, APP_MENU_SOURCE);
    }

    private void purchaseProUpgradeDev() {
        // Checked again here even though the dev tools item is hidden when dev features are off;
        // an error is shown and nothing is done.
        if(!this.checkDevFeatureEnabled()) {
            return;
        }

        this.app().inappInventoryManager().startProUpgradePurchaseRequest(this, "DevToolsPurchaseProUpgrade");
    }

    private void clearProUpgradePurchase() {
        if(!this.checkDevFeatureEnabled()) {
            return;
        }

        String title = "Warning! Dev Only! Clear Pro Upgrade";
        String message = "Warning! This is a dangerous operation as it will remove your Pro upgrade and you will have " +
                "to buy it again. This is intended for developers only!\n\nDo you want to clear the purchase?";

        // The purchase is consumed by the runnable handed to the confirmation helper.
        AndroidUtils.runOnConfirmation(title, message, new ConsumeProUpgradePurchaseRunnable(), this);

        this.app().prefsManager().clearProUpgradeEnabledInInventory();
    }

    private boolean checkDevFeatureEnabled() {
        if(!RuntimeEnvironment.devFeaturesEnabled()) {
            ErrorUtils.displayError("This is a dev only feature and shouldn't be accessible at all.", this);
            return false;
        }
        return true;
    }

    protected App app() {
        return App.app(this);
    }

    protected PermissionsChecker permissionsChecker() {
        return this.permissionsChecker;
    }

    /**
     * @return true if the menu was updated (and therefore the menu needs to be invalidated)
     */
    private boolean updateUpgradeToProMenuVisibility(Menu menu) {
        // Returns false before the options menu exists, so callers skip invalidation.
        if(menu == null) {
            return false;
        }

        boolean visibilityChanged = false;

        // Example: pro is enabled and the item was visible, so the required visibility is false,
        // the item is hidden, and the method reports a change.
        MenuItem upgradeToProMenuItem = menu.findItem(R.id.actionUpgradeToPro);
        if(upgradeToProMenuItem != null) {
            boolean existingVisibility = upgradeToProMenuItem.isVisible();
            boolean requiredVisibility = !featureManager().isProEnabled();
            upgradeToProMenuItem.setVisible(requiredVisibility);
            // Compares against isVisible after the set call, not against requiredVisibility, so
            // the flag reflects the item's actual state.
            if(existingVisibility != upgradeToProMenuItem.isVisible()) {
                visibilityChanged = true;
            }
        }

        MenuItem activateProTrialMenuItem = menu.findItem(R.id.actionActivateProTrial);
        if(activateProTrialMenuItem != null) {
            boolean existingVisibility = activateProTrialMenuItem.isVisible();
            // The trial item is shown exactly when the feature manager says a trial can still be
            // activated.
            boolean requiredVisibility = this.featureManager().proTrialCanBeActivated();
            activateProTrialMenuItem.setVisible(requiredVisibility);
            if(existingVisibility != activateProTrialMenuItem.isVisible()) {
                visibilityChanged = true;
            }
        }
        return visibilityChanged;
    }

    protected FeatureManager featureManager() {
        return App.app(this).featureManager();
    }

    /**
     * @return the activity action bar menu if options menu has been created OR null
     */
    protected Menu activityMenu() {
        return this.menu;
    }

    protected AnalyticsManager analyticsManager() {
        return this.app().analyticsManager();
    }

    /**
     * Used for analytics tracking in onStart and passed to help so it knows the current screen.
     */
    protected abstract String analyticsScreenName();

    /**
     * Inner, non-static class, so it can reach this activity's app() when the confirmation runs
     * it.
     */
    private class ConsumeProUpgradePurchaseRunnable implements Runnable {
        @Override
        public void run() {
            BaseAppActivity.this.app().inappInventoryManager().consumeProUpgradePurchase();
        }
    }
}
