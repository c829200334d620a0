/*
 * Looks up version details of an installed package through the PackageManager and builds
 * library-qualified names. When the package is not installed, the getters log a warning under the
 * package name as tag and return fixed placeholders.
 */
package com.zalremex.smokyinklibrary.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zalremex.smokyinklibrary.AppConstants;

public class AppUtils {

    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(packageName, "Couldn't get the version name", e);
            return "Version Name Not Found";
        }
    }

    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(packageName, "Couldn't get the version name", e);
            // -1 tells callers that the package was not found.
            return -1;
        }
    }

    /**
     * Joins name and code with an underscore: "1.4" and 12 give "1.4_12", and an unknown package
     * gives "Version Name Not Found_-1".
     */
    public static String getFullVersionInfo(Context context, String packageName) {
        String version = AppUtils.getVersionName(context, packageName);
        int versionCode = AppUtils.getVersionCode(context, packageName);
        return version + "_" + versionCode;
    }

    public static String qualify(String string) {
        // "action" becomes "com.zalremex.smokyinklibrary.action".
        return AppConstants.LIBRARY_PACKAGE_NAME + "." + string;
    }

}
