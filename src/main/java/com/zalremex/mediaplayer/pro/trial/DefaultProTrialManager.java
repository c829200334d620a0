/*
 * Decides whether the Pro trial is active by requiring every criterion in its list to report
 * enabled, and reports the smallest days-left among them. startTrial records a start on each
 * criterion only when none was initialised before, then clears the cached started flag so the next
 * query re-reads the criteria. Each instance keeps a lazily cached started flag and a disabled
 * flag that stays set once any criterion fails. Exceptions are swallowed and reported as disabled
 * or zero days.
 */
package com.zalremex.mediaplayer.pro.trial;

import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.Collections;
import java.util.List;

/**
 * Controls the trial period for the user.  The trial period is comprised of several
 * {@link ProTrialCriteria} that all need to be met in order for the trial to be enabled.
 *
 * Be very careful making changes to class as it is used to determine if the trial is enabled for
 * the user.
 */
public class DefaultProTrialManager implements ProTrialManager {
    private List<ProTrialCriteria> trialCriteria;
    /**
     * Set to true the first time any criterion reports disabled and never reset, so a trial that
     * ends stays ended for the life of this manager.
     */
    private boolean trialIsDisabled = false;
    /**
     * Null means not yet computed; filled on the first call to trialWasEverStarted and reset to
     * null by startTrial.
     */
    private Boolean trialWasEverStarted = null;

    public DefaultProTrialManager(List<ProTrialCriteria> trialCriteria) {
        this.trialCriteria = trialCriteria;
    }

    public static ProTrialManager createDefault(PrefsManager prefsManager) {
        // Default setup: one preferences-backed criterion with the 21-day duration from
        // ProTrialUtils.
        List<ProTrialCriteria> trialCriteria = Collections.<ProTrialCriteria>singletonList(new PreferencesProTrialCriteria(prefsManager, ProTrialUtils.TRIAL_PERIOD_DURATION_MS));
        return new DefaultProTrialManager(trialCriteria);
    }

    private void initTrialCriteria() {
        // The try covers the whole loop, so an exception from one criterion skips the ones after
        // it.
        try {
            for (ProTrialCriteria singleCriteria : trialCriteria) {
                singleCriteria.recordTrialStarted();
            }
        } catch (Exception e) {
            LogUtils.error("Error initialising trial criteria started dates", e);
        }
    }

    public boolean trialWasEverStarted() {
        if (trialWasEverStarted == null) {
            trialWasEverStarted = someCriteriaAreInitialised();
        }
        return trialWasEverStarted;
    }

    private boolean someCriteriaAreInitialised() {
        for (ProTrialCriteria singleCriteria : trialCriteria) {
            if (singleCriteria.isInitialised()) {
                LogUtils.debug("DefaultProTrialManager.someCriteriaAreAlreadyInitialised, found already initialised criteria: " + singleCriteria);
                return true;
            }
        }
        return false;
    }

    public boolean isTrialEnabled() {
        try {
            if (trialIsDisabled) {
                return false;
            } else if (!trialWasEverStarted()) {
                return false;
            }
            // An empty list never gets here, because trialWasEverStarted is false when no
            // criterion is initialised.
            for (ProTrialCriteria singleCriteria : trialCriteria) {
                if (!singleCriteria.trialIsEnabled()) {
                    LogUtils.debug("DefaultProTrialManager.isTrialEnabled, recording that the trial is disabled for " + singleCriteria);
                    trialIsDisabled = true;
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public long trialDaysLeft() {
        try {
            return calculateTrialDaysLeft();
        } catch (Exception e) {
            return ProTrialUtils.NO_TRIAL_DAYS_LEFT;
        }
    }

    private long calculateTrialDaysLeft() {
        // Starts at Long.MAX_VALUE so any real value replaces it and the result is the minimum;
        // criteria with 12 and 5 days give 5.
        long trialDaysLeft = Long.MAX_VALUE;
        for (ProTrialCriteria singleCriteria : trialCriteria) {
            if (!singleCriteria.trialIsEnabled()) {
                return ProTrialUtils.NO_TRIAL_DAYS_LEFT;
            }
            long daysLeft = singleCriteria.trialDaysLeft();
            if (daysLeft == ProTrialUtils.NO_TRIAL_DAYS_LEFT) {
                return ProTrialUtils.NO_TRIAL_DAYS_LEFT;
            } else if (daysLeft < trialDaysLeft) {
                trialDaysLeft = daysLeft;
            }
        }
        // Still MAX_VALUE only when the list is empty, which maps to zero days.
        return trialDaysLeft == Long.MAX_VALUE ? ProTrialUtils.NO_TRIAL_DAYS_LEFT : trialDaysLeft;
    }

    public void startTrial() {
        // A trial started before keeps its original start times, so this call does nothing.
        if (trialWasEverStarted()) {
            return;
        }
        initTrialCriteria();
        // refresh the values next time
        trialWasEverStarted = null;
    }
}
