/*
 * Explains why a pro-only preference cannot be changed. Given an Activity, it starts the upgrade
 * flow tagged "Preference:" plus the key; given any other Context, it only shows the description
 * in a long toast.
 */
package com.zalremex.mediaplayer.preferences;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.zalremex.mediaplayer.pro.licence.UpgradeToProUtils;

public class ProPreferenceUtils {

    public static void displayUpgradeToPro(String description, String prefKey, Context context) {
        if (!(context instanceof Activity)) {
            Toast.makeText(context, description, Toast.LENGTH_LONG).show();
            return;
        }
        UpgradeToProUtils.startProUpgradeProcess((Activity) context, description, false, "Preference:" + prefKey);
    }
}
