/*
 * No-op Callable that serves as the default denied action, so PermissionsChecker can call it
 * without a null check.
 */
package com.zalremex.mediaplayer.permissions;

import java.util.concurrent.Callable;

public class DoNothingPermissionAction implements Callable {
    
    public DoNothingPermissionAction() {
        
    }
    
    public Object call() throws Exception {
        return null;
    }
}
