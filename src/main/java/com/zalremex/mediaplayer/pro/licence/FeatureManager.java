package com.zalremex.mediaplayer.pro.licence;

import android.content.Context;

import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.RuntimeEnvironment;
import com.zalremex.mediaplayer.pro.trial.ProTrialManager;
import com.zalremex.mediaplayer.zoom.ZoomMode;
import com.zalremex.smokyinklibrary.pro.licence.DefaultFeatureManager;

/**
 * Answers which features the user may use. Pro is the licence app with a matching signature or the
 * in-app Pro upgrade; the Pro features are also open while the Pro trial runs. The "...Supported"
 * checks are about the device only, not the licence. Nothing is cached, every call asks again.
 */
public class FeatureManager extends DefaultFeatureManager {

    /**
     * Clips each media item may have without Pro.
     */
    public static final int MAX_CLIPS_FREE = 2;

    private final PrefsManager prefsManager;
    private final ProTrialManager proTrialManager;

    public FeatureManager(Context context, String proAppPackageName, PrefsManager prefsManager, ProTrialManager proTrialManager) {
        super(context, proAppPackageName);
        this.prefsManager = prefsManager;
        this.proTrialManager = proTrialManager;
    }

    /**
     * True when the Pro licence app is installed with this app's signature, or the Pro upgrade was
     * bought in-app. A running trial does not count here.
     */
    @Override
    public boolean isProEnabled() {
        return super.isProEnabled() || prefsManager.proUpgradeEnabledInInventory();
    }

    /**
     * A trial can be started once only, and never when Pro is already enabled.
     */
    public boolean proTrialCanBeActivated() {
        return !isProEnabled() && !proTrialManager.trialWasEverStarted();
    }

    /**
     * Trial messages (intro, reminder, expiry) are for users without Pro who started the trial.
     */
    public boolean shouldDisplayProTrialMessages() {
        return !isProEnabled() && proTrialManager.trialWasEverStarted();
    }

    private boolean proFeaturesAreEnabled() {
        return isProEnabled() || proTrialManager.isTrialEnabled();
    }

    /**
     * Without Pro, a media item may have at most MAX_CLIPS_FREE clips.
     */
    public boolean canCreateClip(int existingClipCount) {
        return proFeaturesAreEnabled() || existingClipCount < MAX_CLIPS_FREE;
    }

    public boolean canEditAnnotationTimes() {
        return proFeaturesAreEnabled();
    }

    public boolean canEditABRepeat() {
        return proFeaturesAreEnabled();
    }

    public boolean canReplayABRepeat() {
        return proFeaturesAreEnabled();
    }

    public boolean canPauseBetweenABRepeat() {
        return proFeaturesAreEnabled();
    }

    /**
     * All jump lengths are Pro settings, whichever prefId is asked for.
     */
    public boolean canConfigureJumpLength(String prefId) {
        return proFeaturesAreEnabled();
    }

    /**
     * All gesture controls are Pro settings, whichever prefId is asked for.
     */
    public boolean canConfigureGestureControls(String prefId) {
        return proFeaturesAreEnabled();
    }

    public boolean canConfigureDefaultPlaybackSpeed() {
        return proFeaturesAreEnabled();
    }

    public boolean canConfigureSpeedPresets() {
        return proFeaturesAreEnabled();
    }

    public boolean canConfigureScreenOrientation() {
        return proFeaturesAreEnabled();
    }

    public boolean canConfigureDefaultFullscreenMode() {
        return proFeaturesAreEnabled();
    }

    public boolean canConfigurePitchCorrection() {
        return proFeaturesAreEnabled();
    }

    public boolean canConfigureExternalMediaControls() {
        return proFeaturesAreEnabled();
    }

    public boolean canConfigureNotificationBarControls() {
        return proFeaturesAreEnabled();
    }

    /**
     * Advanced notification bar and lock screen actions need Android 9+.
     */
    public boolean notificationBarAdvancedControlsAreSupported() {
        return RuntimeEnvironment.isAndroid9OrHigher();
    }

    public boolean canRewindAfterPause() {
        return proFeaturesAreEnabled();
    }

    /**
     * The theme setting applies only where the dark theme is supported and switching is unlocked.
     */
    public boolean canSwitchThemes() {
        return darkThemeIsSupported() && switchThemesIsUnlocked();
    }

    public boolean switchThemesIsUnlocked() {
        return proFeaturesAreEnabled();
    }

    /**
     * The dark theme needs Android 10+ (API 29).
     */
    public boolean darkThemeIsSupported() {
        return RuntimeEnvironment.androidVersion() >= 29;
    }

    /**
     * Without Pro the zoom level is capped lower (2x instead of 5x).
     */
    public boolean canZoomToMax() {
        return proFeaturesAreEnabled();
    }

    /**
     * Video zoom needs Android 5+ (API 21).
     */
    public boolean zoomFeaturesAreSupported() {
        return RuntimeEnvironment.androidVersion() >= 21;
    }

    /**
     * Zoom is on when the user enabled it in Settings. The zoom mode preference already reads as
     * disabled on devices without zoom support.
     */
    public boolean zoomFeaturesAreEnabled() {
        return prefsManager.videoZoomMode() == ZoomMode.ENABLED;
    }

    public boolean interactiveSubtitleFeaturesAreEnabled() {
        return proFeaturesAreEnabled();
    }
}
