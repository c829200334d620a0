/*
 * Contract for pro-gated preferences: an availability check and an upgrade prompt.
 */
package com.zalremex.smokyinklibrary.preferences;

public interface ProPreference {
    boolean featureIsAvailable();

    void displayUpgradeToPro();
}
