/*
 * Fragment version of the activity requester: it turns the list into an array and asks the support
 * Fragment, so the result comes back through that fragment's onRequestPermissionsResult callback.
 */
package com.zalremex.mediaplayer.permissions;

import android.support.v4.app.Fragment;

import java.util.List;

public class FragmentBasedPermissionRequester implements PermissionRequester {
    private Fragment fragment;

    public FragmentBasedPermissionRequester(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestPermission(List<String> requiredPermissions, int requestCode) {
        String[] requiredPermissionsArray = requiredPermissions.toArray(new String[] {});
        // This should end up calling the onRequestPermissionsResult callback
        fragment.requestPermissions(requiredPermissionsArray, requestCode);
    }
}
