/*
 * Sends permission requests through an Activity, turning the list into the array that
 * ActivityCompat.requestPermissions takes. The outcome arrives later in the activity's
 * onRequestPermissionsResult callback, not as a return value.
 */
package com.zalremex.mediaplayer.permissions;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import java.util.List;

public class ActivityBasedPermissionRequester implements PermissionRequester {
    private Activity activity;

    public ActivityBasedPermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void requestPermission(List<String> requiredPermissions, int requestCode) {
        String[] requiredPermissionsArray = requiredPermissions.toArray(new String[] {});
        // This should end up calling the onRequestPermissionsResult callback
        ActivityCompat.requestPermissions(activity, requiredPermissionsArray, requestCode);
    }
}
