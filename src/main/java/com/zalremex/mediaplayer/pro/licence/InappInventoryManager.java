package com.zalremex.mediaplayer.pro.licence;

import android.app.Activity;

/**
 * In-app purchase of the Pro upgrade through the app store's billing service. Listeners hear of a
 * completed purchase.
 */
public interface InappInventoryManager {

    void addInappInventoryListener(InappInventoryListener listener);

    void removeInappInventoryListener(InappInventoryListener listener);

    /**
     * The source is recorded in analytics, e.g. the screen that asked for the purchase.
     */
    void startProUpgradePurchaseRequest(Activity activity, String source);

    /**
     * Development only: gives up the Pro upgrade purchase so it can be bought again.
     */
    void consumeProUpgradePurchase();
}
