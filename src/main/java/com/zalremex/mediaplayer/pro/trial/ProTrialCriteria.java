/*
 * One condition the trial must meet: start record, active state and days left.
 */
package com.zalremex.mediaplayer.pro.trial;

public interface ProTrialCriteria {

    boolean isInitialised();

    void recordTrialStarted();

    boolean trialIsEnabled();

    long trialDaysLeft();
}
