/*
 * Builds the permission lists the player asks for, plus shortcuts for READ_EXTERNAL_STORAGE
 * checks. On Android 13 or higher, media reading uses READ_MEDIA_AUDIO and READ_MEDIA_VIDEO, and
 * playback adds POST_NOTIFICATIONS; below that, READ_EXTERNAL_STORAGE alone is used. Each call
 * builds a new list.
 */
package com.zalremex.mediaplayer.permissions;

import android.Manifest;

import com.zalremex.mediaplayer.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PermissionsUtils {

    public static String DEFAULT_READ_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * The check is registered on the given checker, so its request code comes from that instance.
     */
    public static PermissionCheck defaultReadPermissions(Callable allowedAction, Callable deniedAction, PermissionsChecker permissionsChecker) {
        return permissionsChecker.newPermissionCheck(DEFAULT_READ_PERMISSION, allowedAction, deniedAction);
    }

    public static PermissionCheck defaultReadPermissions(Callable allowedAction, PermissionsChecker permissionsChecker) {
        return PermissionsUtils.defaultReadPermissions(allowedAction, new DoNothingPermissionAction(), permissionsChecker);
    }

    public static List<String> mediaFilesReadPermissions() {
        List<String> permissions = new ArrayList<>();
        if (RuntimeEnvironment.isAndroid13OrHigher()) {
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissions.add(DEFAULT_READ_PERMISSION);
        }

        return permissions;
    }

    private static List<String> notificationPermissions() {
        List<String> permissions = new ArrayList<>();
        if (RuntimeEnvironment.isAndroid13OrHigher()) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        return permissions;
    }

    /**
     * For example, on Android 13 the result is [READ_MEDIA_AUDIO, READ_MEDIA_VIDEO,
     * POST_NOTIFICATIONS], and on Android 12 it is [READ_EXTERNAL_STORAGE].
     */
    public static List<String> mediaPlaybackPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.addAll(mediaFilesReadPermissions());
        permissions.addAll(notificationPermissions());

        return permissions;
    }
}
