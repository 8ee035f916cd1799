/*
 * Receives the outcome of PermissionManager.applyPermissions together with the request code that
 * was passed in.
 */
package org.evvovo.common.permissions;

public interface PermissionCallback {
    void onApplyPermissionSuccess(int code);

    void onApplyPermissionFailed(int code, String[] deniedPermissions);
}
