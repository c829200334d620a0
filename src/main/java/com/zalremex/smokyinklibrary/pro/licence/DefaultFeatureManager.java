/*
 * Treats pro as enabled when the pro licence package is installed and signed with the same key as
 * the calling app's package; each call to isProEnabled repeats the check.
 */
package com.zalremex.smokyinklibrary.pro.licence;

import android.content.Context;
import android.content.pm.PackageManager;

public class DefaultFeatureManager {

    private final Context context;
    private final String proAppPackageName;

    public DefaultFeatureManager(Context context, String proAppPackageName) {
        this.context = context;
        this.proAppPackageName = proAppPackageName;
    }

    public boolean isProEnabled() {
        return context.getPackageManager().checkSignatures(context.getPackageName(), proAppPackageName) == PackageManager.SIGNATURE_MATCH;
    }
}
