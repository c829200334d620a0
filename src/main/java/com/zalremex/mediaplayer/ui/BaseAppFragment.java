/*
 * Base fragment that gives subclasses a PermissionsChecker tied to this fragment and its activity,
 * and forwards permission results to that checker.
 */
package com.zalremex.mediaplayer.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalremex.mediaplayer.permissions.FragmentBasedPermissionRequester;
import com.zalremex.mediaplayer.permissions.PermissionsChecker;

public class BaseAppFragment extends Fragment {

    private PermissionsChecker permissionsChecker;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here because it needs getActivity(). permissionsChecker() returns null before
        // this callback has run.
        permissionsChecker = new PermissionsChecker(new FragmentBasedPermissionRequester(this), getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results are forwarded; the permission names are not
        // passed on.
        permissionsChecker.onRequestPermissionsResult(requestCode, grantResults);
    }

    protected PermissionsChecker permissionsChecker() {
        return permissionsChecker;
    }
}
