package com.zalremex.mediaplayer.pro.licence;

/**
 * Told when the in-app Pro upgrade has been bought, so Pro features can be unlocked at once.
 */
public interface InappInventoryListener {

    void proUpgradePurchased();
}
