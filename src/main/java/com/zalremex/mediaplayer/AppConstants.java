/*
 * Holds the app's fixed names and package names, the base web address, and a counter that hands
 * out activity request codes. Most accessors just return constants. appVersionCode asks AppUtils
 * for the version code of this app's own package, and nextActivityRequestCode is the only member
 * that changes state.
 */
package com.zalremex.mediaplayer;

import android.content.Context;

import com.zalremex.mediaplayer.ui.MediaBrowserActivity;
import com.zalremex.smokyinklibrary.app.AppUtils;

public class AppConstants {

  public static final String APP_NAME = "Timeshift Media Player";
  public static final String APP_SHORT_NAME = "Timeshift";

  public static final String TAG = "Timeshift";

  public static final String APP_PACKAGE_NAME = "com.zalremex.mediaplayer";
  public static final String PRO_APP_PACKAGE_NAME = "com.zalremex.mediaplayer.pro.licence";
  public static final Class<MediaBrowserActivity> MAIN_ACTIVITY_CLASS = MediaBrowserActivity.class;

  /**
   * Prefixes the app package, so "foo" becomes "com.zalremex.mediaplayer.foo".
   */
  public static String qualify(String normalValue) {
    return APP_PACKAGE_NAME + "." + normalValue;
  }

  public static final String appName() {
    return APP_NAME;
  }

  public static final String appShortName() {
    return APP_SHORT_NAME;
  }

  /**
   * Adds " Free" to the short name, which gives "Timeshift Free".
   */
  public static final String freeAppShortName() {
    return appShortName() + " Free";
  }

  public static String proAppName() {
    return "Timeshift Pro";
  }

  public static String appPackageName() {
    return APP_PACKAGE_NAME;
  }

  public static String proAppPackageName() {
    return PRO_APP_PACKAGE_NAME;
  }

  /**
   * The version code is looked up with the app's own package name, so it is the installed version
   * of this app.
   */
  public static int appVersionCode(Context context) {
    return AppUtils.getVersionCode(context, appPackageName());
  }

  /**
   * Returns the counter's current value and then increments it. The first call gives 1000, the
   * next 1001, and so on for the life of the process.
   */
  public static int nextActivityRequestCode() {
    return NEXT_ACTIVITY_REQUEST_CODE++;
  }

  private static int NEXT_ACTIVITY_REQUEST_CODE = 1000;

  private static final String APP_URL = APP_PACKAGE_NAME;
  private static final String BASE_APP_URL = "https://app-site.example/";

  public static String baseAppURL() {
    return BASE_APP_URL;
  }

}
