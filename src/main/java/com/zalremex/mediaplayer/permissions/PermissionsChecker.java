/*
 * Creates PermissionChecks with increasing request codes and remembers them. If the applicable
 * permissions are already held, it runs the allowed action at once; otherwise it asks through a
 * PermissionRequester, optionally after a rationale message. The request is asynchronous: the
 * host's result callback has to reach onRequestPermissionsResult here, which finds the stored
 * check by request code and runs its allowed or denied action. A check only gets its result if
 * newPermissionCheck on this same instance created it.
 */
package com.zalremex.mediaplayer.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.smokyinklibrary.app.ErrorUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * <p>
 *  The PermissionsChecker decides whether an action can be executed based on permissions. It takes
 *  a callback method for those actions and either runs the callback if the permissions are OK at the
 *  moment, asks for the permission if it hasn't been asked for before or shows a message beforehand
 *  that explains to the user what permissions the app needs and then, upon OK, asks for
 *  permission.
 * </p>
 * <p>
 *  To allow unit testing the ActivityCompat type and the onRequestPermissionsResult callbacks from
 *  the Activity type have been abstracted away to a PermissionRequester type.
 * </p>
 */
public class PermissionsChecker {

    /**
     * Every check created is kept here for lookup by request code, and none is ever removed.
     */
    private List<PermissionCheck> permissionChecks = new ArrayList<>();
    /**
     * The counter is incremented before use, so the first check gets code 1 and the next gets 2.
     * Codes are unique only within one checker instance.
     */
    private int lastRequestCode = 0;
    private PermissionRequester permissionRequester;
    private final Activity activity;

    public PermissionsChecker(PermissionRequester permissionRequester, Activity activity) {
        this.permissionRequester = permissionRequester;
        this.activity = activity;
    }

    public void runOrRequestPermission(PermissionCheck permissionCheck) {
        runOrRequestPermission(permissionCheck, true);
    }

    /**
     * The rationale message appears only when the system reports that a rationale is due for some
     * applicable permission and the caller allows it. Otherwise the request goes straight to the
     * requester.
     */
    public void runOrRequestPermission(PermissionCheck permissionCheck, boolean showPermissionRationale) {

        if(runIfHasPermission(permissionCheck)) {
            return;
        }

        if (shouldShowPermissionsRationale(permissionCheck) && showPermissionRationale) {
            showPermissionRationale(permissionCheck);
        } else {
            requestPermission(permissionCheck);
        }
    }

    /**
     * The allowed action runs synchronously before this returns true. Any exception it throws is
     * rethrown unchecked by call.
     */
    private boolean runIfHasPermission(PermissionCheck permissionCheck) {
        if(hasPermission(permissionCheck)) {
            LogUtils.debug("PermissionsChecker.runOrRequestPermission, permission granted for " + permissionCheck);
            call(permissionCheck.allowedAction());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unless permission is already held, this always shows the caller's message before requesting,
     * without asking shouldShowRequestPermissionRationale.
     */
    public void runOrRequestPermissionAfterRationale(PermissionCheck permissionCheck, String rationaleTitle, CharSequence rationaleMsg) {
        if(runIfHasPermission(permissionCheck)) {
            return;
        }

        AndroidUtils.runAfterMessage(rationaleTitle, rationaleMsg, new RequestPermissionAction(permissionCheck), activity);
    }

    /**
     * Returns true if any applicable permission needs a rationale; an empty list gives false.
     */
    private boolean shouldShowPermissionsRationale(PermissionCheck permissionCheck) {
        for (String permission : permissionCheck.applicablePermissions()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }

        return false;
    }

    private void showPermissionRationale(PermissionCheck permissionCheck) {
        LogUtils.debug("PermissionsChecker.runOrRequestPermission, showing rationale for " + permissionCheck);
        // This fixed title and text appear only on this path; runOrRequestPermissionAfterRationale
        // supplies its own.
        AndroidUtils.runAfterMessage("Permissions Required", "Permissions are required", new RequestPermissionAction(permissionCheck), activity);
    }

    private void requestPermission(PermissionCheck permissionCheck) {
        LogUtils.debug("PermissionsChecker.runOrRequestPermission, requesting permission for permission " + permissionCheck + ", requestCode = " + permissionCheck.requestCode());
        // Only the applicable permissions are requested, so permissions that do not apply on this
        // Android version never reach the system dialog.
        permissionRequester.requestPermission(permissionCheck.applicablePermissions(), permissionCheck.requestCode());
    }

    public boolean hasPermission(PermissionCheck permissionCheck) {
        // An empty applicable list counts as granted without any system check. For example, a
        // check for POST_NOTIFICATIONS alone on Android 12 runs its allowed action at once.
        if (permissionsAlwaysAllowedOnThisAndroidVersion(permissionCheck)) {
            LogUtils.debug("PermissionChecker.permissionsAlwaysAllowedOnThisAndroidVersion, permissions always allowed on this version of Android, permissions = " + permissionCheck);
            return true;
        }

        // Every applicable permission must be granted, and the first missing one returns false.
        for(String permission : permissionCheck.applicablePermissions()) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    private boolean permissionsAlwaysAllowedOnThisAndroidVersion(PermissionCheck permissionCheck) {
        return permissionCheck.applicablePermissions().isEmpty();
    }

    /**
     * Checked exceptions from an action are wrapped, so callers of the run methods need not
     * declare them.
     */
    private void call(Callable callable) {
        try {
            callable.call();
        } catch (Exception e) {
            throw ErrorUtils.toRuntimeException("Error running callable in permissions check", e);
        }
    }

    /**
     * Without a denied action, a denial runs DoNothingPermissionAction.
     */
    public PermissionCheck newPermissionCheck(String requiredPermission, Callable allowedAction) {
        return newPermissionCheck(requiredPermission, allowedAction, new DoNothingPermissionAction());
    }

    public PermissionCheck newPermissionCheck(String requiredPermission, Callable allowedAction, Callable deniedAction) {
        return newPermissionCheck(Collections.singletonList(requiredPermission), allowedAction, deniedAction);
    }

    public PermissionCheck newPermissionCheck(List<String> requiredPermissions, Callable allowedAction) {
        return newPermissionCheck(requiredPermissions, allowedAction, new DoNothingPermissionAction());
    }

    /**
     * Every overload ends here, and registering the check lets a later result with its request
     * code find it.
     */
    public PermissionCheck newPermissionCheck(List<String> requiredPermissions, Callable allowedAction, Callable deniedAction) {
        lastRequestCode++;
        final PermissionCheck permissionCheck = new PermissionCheck(lastRequestCode, requiredPermissions, allowedAction, deniedAction);
        permissionChecks.add(permissionCheck);
        return permissionCheck;
    }

    /**
     * The allowed action runs only when there is at least one result and all of them are granted.
     * No permission names are passed in, because the check is found by request code alone.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Note that requestPermissions does not return a value - we have to wait for the response
        LogUtils.debug("PermissionsChecker.onRequestPermissionsResult, requestCode = " + requestCode);
        PermissionCheck permissionCheck = permissionCheckFor(requestCode);

        // A code from another checker or from an unrelated request matches nothing and is only
        // logged.
        if(permissionCheck == null) {
            LogUtils.debug("PermissionsChecker.onRequestPermissionsResult, no permission check matched requestCode = " + requestCode);
            return;
        }

        LogUtils.debug("PermissionsChecker.onRequestPermissionsResult, grantResults size = " + grantResults.length);

        if(!permissionsGrantedFromPackageManager(grantResults)) {
            LogUtils.debug("PermissionsChecker.onRequestPermissionsResult, denied so running " + permissionCheck.deniedAction());
            call(permissionCheck.deniedAction());
        } else {
            LogUtils.debug("PermissionsChecker.onRequestPermissionsResult, granted so running " + permissionCheck.allowedAction());
            call(permissionCheck.allowedAction());
        }
    }

    private boolean permissionsGrantedFromPackageManager(int[] grantResults) {
        // Android returns empty results when a request is interrupted, and that counts as a denial
        // here.
        if(grantResults.length == 0) {
            LogUtils.debug("PermissionsChecker.permissionsGrantedFromPackageManager, no grant results returned");
            return false;
        }

        for(int grantResult : grantResults) {
            LogUtils.debug("PermissionsChecker.permissionsGrantedFromPackageManager, grantResult = " + grantResult);
            if(grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Linear search; because codes are unique per checker, the first match is the only one.
     */
    private PermissionCheck permissionCheckFor(int requestCode) {
        for(PermissionCheck permissionCheck : permissionChecks) {
            if(permissionCheck.requestCode() == requestCode) {
                return permissionCheck;
            }
        }

        return null;
    }

    /**
     * Wraps requestPermission in a Runnable for AndroidUtils.runAfterMessage. As an inner class,
     * it uses the enclosing checker's requester.
     */
    private class RequestPermissionAction implements Runnable {

        private PermissionCheck permissionCheck;

        public RequestPermissionAction(PermissionCheck permissionCheck) {
            this.permissionCheck = permissionCheck;
        }

        public void run() {
            requestPermission(permissionCheck);
        }
    }
}
