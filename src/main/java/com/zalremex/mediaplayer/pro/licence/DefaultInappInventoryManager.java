package com.zalremex.mediaplayer.pro.licence;

import android.app.Activity;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.pro.licence.billing.StoreBillingService;
import com.zalremex.smokyinklibrary.app.ErrorUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends the Pro upgrade purchase to the app store's billing service. A paid purchase sets the
 * in-app Pro flag and is told to the listeners; a cancelled or failed one is only tracked.
 */
public class DefaultInappInventoryManager implements InappInventoryManager {

    private static final String PRO_UPGRADE_ITEM_ID = "pro_upgrade";

    private final List<InappInventoryListener> inappInventoryListeners = new CopyOnWriteArrayList<>();
    /**
     * Created before any Context is at hand, so the App is taken from the first purchase request.
     */
    private App app;

    @Override
    public void addInappInventoryListener(InappInventoryListener listener) {
        inappInventoryListeners.add(listener);
    }

    @Override
    public void removeInappInventoryListener(InappInventoryListener listener) {
        inappInventoryListeners.remove(listener);
    }

    @Override
    public void startProUpgradePurchaseRequest(Activity activity, String source) {
        app = App.app(activity);
        app.analyticsManager().trackProUpgradePurchaseRequested(source);

        int result = StoreBillingService.purchase(activity, PRO_UPGRADE_ITEM_ID);
        if (result == StoreBillingService.RESULT_OK) {
            proUpgradePurchased();
        } else if (result == StoreBillingService.RESULT_USER_CANCELED) {
            app.analyticsManager().trackProUpgradeCancelled();
        } else {
            app.analyticsManager().trackProUpgradePurchaseError(result);
            ErrorUtils.displayError("The Pro upgrade couldn't be purchased (error " + result + ")", activity);
        }
    }

    private void proUpgradePurchased() {
        app.prefsManager().markProUpgradeEnabledInInventory();
        app.analyticsManager().trackProUpgradePurchased();
        for (InappInventoryListener listener : inappInventoryListeners) {
            listener.proUpgradePurchased();
        }
    }

    /**
     * The flag itself is cleared only in dev builds (see PrefsManager), and only once a purchase
     * request has supplied the App.
     */
    @Override
    public void consumeProUpgradePurchase() {
        if (StoreBillingService.consume(PRO_UPGRADE_ITEM_ID) == StoreBillingService.RESULT_OK && app != null) {
            app.prefsManager().clearProUpgradeEnabledInInventory();
        }
    }
}
