package com.zalremex.smokyinklibrary.app;

import android.util.Log;

public class LogUtils {

    /**
     * Every log call uses this tag until defaultTag(String) replaces it.
     */
    private static String defaultTag = "N/A";
    /**
     * This starts as false, so debug output stays off until it is enabled.
     */
    private static boolean logEnabled;
    private static boolean runningInTests;

    public static void info(String info){
        if(runningInTests()){
            return;
        }
        // info, warn and error ignore logEnabled, and only debug honours it.
        Log.i(defaultTag, info);
    }

    /**
     * Write a log message at level Log.DEBUG.  Only writes if logEnabled is true
     * @param debug message to write
     */
    public static void debug(String debug){
        if(logEnabled())
            Log.d(defaultTag, debug);
    }

    public static void logEnabled(boolean logEnabled) {
        LogUtils.logEnabled = logEnabled;
    }

    public static boolean logEnabled() {
        // Test mode silences debug output even when logging is enabled.
        return logEnabled && !runningInTests();
    }

    public static boolean runningInTests() {
        return runningInTests;
    }

    /**
     * Disable logging when running in tests.
     *
     * @param runningInTests indicate if tests are currently running
     */
    public static void runningInTests(boolean runningInTests){
        LogUtils.runningInTests = runningInTests;
    }

    public static void defaultTag(String defaultTag){
        LogUtils.defaultTag = defaultTag;
    }

    public static void error(String s, Exception e){
        if(runningInTests()){
            return;
        }
        Log.e(defaultTag, s, e);
    }
    public static void error(String s){
        if(runningInTests()){
            return;
        }
        Log.e(defaultTag, s);
    }

    public static void warn(String warn){
        if(runningInTests()){
            return;
        }
        Log.w(defaultTag, warn);
    }
}
