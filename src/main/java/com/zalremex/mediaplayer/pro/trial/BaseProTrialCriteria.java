package com.zalremex.mediaplayer.pro.trial;

import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;

/**
 * Shared trial rule for a criterion with a known start time: enabled only while the time since the
 * start is zero or more and within the trial duration. Errors from subclasses are logged and never
 * propagate.
 */
public abstract class BaseProTrialCriteria implements ProTrialCriteria {
    private long trialPeriodDurationMs;

    public BaseProTrialCriteria(long trialPeriodDurationMs) {
        this.trialPeriodDurationMs = trialPeriodDurationMs;
    }

    public final void recordTrialStarted() {
        try {
            performRecordTrialStarted();
        } catch (Exception e) {
            LogUtils.error("Couldn't record the trial started for " + getClass().getSimpleName(), e);
        }
    }

    protected abstract void performRecordTrialStarted() throws Exception;

    protected abstract long trialStartedMs();

    /**
     * Any exception counts as "not enabled", so a failure to read the start time ends the trial
     * rather than extending it.
     */
    public final boolean trialIsEnabled() {
        try {
            return performTrialIsEnabled();
        } catch (Exception e) {
            LogUtils.error("Error checking if the trial is enabled", e);
            return false;
        }
    }

    private boolean performTrialIsEnabled() {
        long trialStartedMs = trialStartedMs();
        if (trialStartedMs == ProTrialUtils.TRIAL_NOT_STARTED_DATE) {
            return false;
        }
        long trialDaysLeft = trialPeriodLeftMs(trialStartedMs);
        // A start time in the future gives a negative elapsed time, which also disables the trial.
        return trialDaysLeft >= 0 && trialDaysLeft <= trialPeriodDurationMs;
    }

    /**
     * Despite the name, this is the time elapsed since the start, not the time remaining.
     */
    private long trialPeriodLeftMs(long trialStartedMs) {
        return System.currentTimeMillis() - trialStartedMs;
    }

    public long trialDaysLeft() {
        if (!trialIsEnabled()) {
            return ProTrialUtils.NO_TRIAL_DAYS_LEFT;
        }
        long trialDaysLeftMs = trialPeriodLeftMs(trialStartedMs());
        // Example: a 21-day trial started 5 days ago leaves 21 - 5 = 16 days' worth of ms to
        // convert.
        return TimeUtils.msToDaysRounded(trialPeriodDurationMs - trialDaysLeftMs);
    }
}
