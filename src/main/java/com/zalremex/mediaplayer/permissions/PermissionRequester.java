package com.zalremex.mediaplayer.permissions;

import java.util.List;

/**
 * A simple interface to abstract away the <code>onRequestPermissionsResult</code> method and make
 * the permission check class unit testable.
 *
 * @see ActivityBasedPermissionRequester
 * @see FragmentBasedPermissionRequester
 */
public interface PermissionRequester {
    /**
     * Implementations must deliver the outcome later via onRequestPermissionsResult with this same
     * request code.
     */
    void requestPermission(List<String> requiredPermissions, int requestCode);
}
