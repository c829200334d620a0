/*
 * Trial criterion whose start time is stored in preferences, with -1 (TRIAL_NOT_STARTED_DATE)
 * meaning no trial has started.
 */
package com.zalremex.mediaplayer.pro.trial;

import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.smokyinklibrary.app.LogUtils;

public class PreferencesProTrialCriteria extends BaseProTrialCriteria {
    private PrefsManager prefsManager;

    public PreferencesProTrialCriteria(PrefsManager prefsManager, long trialPeriodDurationMs) {
        super(trialPeriodDurationMs);
        this.prefsManager = prefsManager;
    }

    public boolean isInitialised() {
        return preferenceInitialised();
    }

    @Override
    protected void performRecordTrialStarted() throws Exception {
        // Only the first call writes the current time, so later calls never push the start date
        // forward and lengthen the trial.
        if (!preferenceInitialised()) {
            LogUtils.debug("PreferencesProTrialCriteria.performRecordTrialStarted, recording preference time");
            prefsManager.trialStartedDateMs(System.currentTimeMillis());
        } else {
            LogUtils.debug("PreferencesProTrialCriteria.performRecordTrialStarted, trial time already set = " + prefsManager.trialStartedDateMs());
        }
    }

    private boolean preferenceInitialised() {
        return prefsManager.trialStartedDateMs() != ProTrialUtils.TRIAL_NOT_STARTED_DATE;
    }

    @Override
    protected long trialStartedMs() {
        // Returns the stored value as is; the base class treats -1 as not started and anything
        // else as the start time.
        return prefsManager.trialStartedDateMs();
    }
}
