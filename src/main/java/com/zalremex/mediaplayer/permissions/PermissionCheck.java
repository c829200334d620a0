/*
 * Holds one permission-gated action. It keeps the request code that matches it to a permission
 * result, the permissions the caller asked for, the actions to run on grant and on denial, and the
 * subset of permissions that apply on the running Android version. That subset is computed once in
 * the constructor, so RuntimeEnvironment is read only when the check is created.
 */
package com.zalremex.mediaplayer.permissions;

import android.Manifest;

import com.zalremex.mediaplayer.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A type that allows an action in the app, such as reading external storage, to be ran,
 * and that action only ran if permissions are correctly configured.
 */
public class PermissionCheck {

    private int requestCode;
    private List<String> permissions;
    private List<String> applicablePermissions;
    private Callable allowedAction;
    private Callable deniedAction;

    public PermissionCheck(int requestCode, List<String> permissions, Callable allowedAction, Callable deniedAction) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.allowedAction = allowedAction;
        this.deniedAction = deniedAction;
        // Filters into a new list, and the caller's list is kept as-is in permissions.
        this.applicablePermissions = determineApplicablePermissions(permissions);
    }

    private List<String> determineApplicablePermissions(List<String> permissions) {
        List<String> applicablePermissions = new ArrayList<>();

        for(String permissionString : permissions) {
            if (permissionAppliesToAndroid(permissionString)) {
                applicablePermissions.add(permissionString);
            }
        }

        return applicablePermissions;
    }

    /**
     * POST_NOTIFICATIONS, READ_MEDIA_AUDIO and READ_MEDIA_VIDEO apply only on Android 13 or
     * higher, and every other permission applies everywhere. For example, [READ_MEDIA_AUDIO,
     * READ_EXTERNAL_STORAGE] on Android 12 filters to [READ_EXTERNAL_STORAGE].
     */
    private boolean permissionAppliesToAndroid(String permissionString) {
        if (permissionString.equals(Manifest.permission.POST_NOTIFICATIONS)) {
            return RuntimeEnvironment.isAndroid13OrHigher();
        }
        if (permissionString.equals(Manifest.permission.READ_MEDIA_AUDIO)) {
            return RuntimeEnvironment.isAndroid13OrHigher();
        }
        if (permissionString.equals(Manifest.permission.READ_MEDIA_VIDEO)) {
            return RuntimeEnvironment.isAndroid13OrHigher();
        }
        return true;
    }

    public int requestCode() {
        return requestCode;
    }

    public List<String> permissions() {
        return permissions;
    }

    public List<String> applicablePermissions() {
        return applicablePermissions;
    }

    public Callable allowedAction() {
        return allowedAction;
    }

    public Callable deniedAction() {
        return deniedAction;
    }

    @Override
    public String toString() {
        return "PermissionCheck{" +
                "applicablePermissions=" + applicablePermissions +
                ", permissions=" + permissions +
                '}';
    }
}
