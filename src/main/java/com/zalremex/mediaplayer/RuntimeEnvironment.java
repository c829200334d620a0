package com.zalremex.mediaplayer;

import android.os.Build;

/**
 * Build flags and Android version checks. The flags are those of a release build: crash reports
 * on, debug logging, development helpers and dev features off. No analytics key is shipped; one
 * can be supplied through the system property named below.
 */
public class RuntimeEnvironment {

    private static final String ANALYTICS_API_KEY_PROPERTY = "timeshift.analyticsApiKey";

    private static boolean crashReportingEnabled;
    private static boolean loggingEnabled;
    private static boolean runningInDevelopment;
    private static boolean devFeaturesEnabled;
    private static String analyticsApiKey;

    /**
     * Runs before any Context exists (App's static block), so nothing here may need one.
     */
    public static void init() {
        crashReportingEnabled = true;
        loggingEnabled = false;
        runningInDevelopment = false;
        devFeaturesEnabled = false;
        analyticsApiKey = System.getProperty(ANALYTICS_API_KEY_PROPERTY);
    }

    public static boolean crashReportingIsEnabled() {
        return crashReportingEnabled;
    }

    public static boolean loggingEnabled() {
        return loggingEnabled;
    }

    public static boolean runningInDevelopment() {
        return runningInDevelopment;
    }

    public static boolean devFeaturesEnabled() {
        return devFeaturesEnabled;
    }

    /**
     * Shown on the About screen.
     */
    public static String runtimeModeDescription() {
        if (runningInDevelopment) {
            return "Development";
        }
        return devFeaturesEnabled ? "Dev Features" : "Release";
    }

    /**
     * Null when no key has been configured.
     */
    public static String analyticsApiKey() {
        return analyticsApiKey;
    }

    public static int androidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Case-insensitive, e.g. "samsung" matches "Samsung".
     */
    public static boolean manufacturerIs(String manufacturer) {
        return manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isAndroid4_4OrHigher() {
        return androidVersion() >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAndroid6OrHigher() {
        return androidVersion() >= Build.VERSION_CODES.M;
    }

    public static boolean isAndroid8OrHigher() {
        return androidVersion() >= Build.VERSION_CODES.O;
    }

    public static boolean isAndroid9OrHigher() {
        return androidVersion() >= Build.VERSION_CODES.P;
    }

    public static boolean isAndroid12OrHigher() {
        return androidVersion() >= Build.VERSION_CODES.S;
    }

    public static boolean isAndroid13OrHigher() {
        return androidVersion() >= Build.VERSION_CODES.TIRAMISU;
    }
}
