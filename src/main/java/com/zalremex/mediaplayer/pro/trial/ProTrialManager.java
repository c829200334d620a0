/*
 * Contract for starting the Pro trial and reading its state and remaining days.
 */
package com.zalremex.mediaplayer.pro.trial;

public interface ProTrialManager {

    void startTrial();

    boolean trialWasEverStarted();

    boolean isTrialEnabled();

    long trialDaysLeft();
}
