/*
 * Outcomes of a permission request; SdkCore.init continues the same way on each.
 */
package com.cyvatix.mergeSdk.merge.permission;

public interface PermissionCallback {
    void onAllGranted();

    void onDenied();

    void onDeniedForever();
}
