/*
 * Headless fragment that turns a runtime-permission result into callback calls. When a result
 * arrives for request code 66, it asks PermissionChecker which of the permissions are still
 * denied. It then reports either a single onAllGranted or, on API 23 and up, one denied or
 * denied-forever call per missing permission. The activity and listener references are dropped in
 * onDestroy.
 */
package com.cyvatix.mergeSdk.merge.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

/**
 * The lint check is suppressed because the fragment is built through a constructor with arguments
 * rather than a no-argument one.
 */
@SuppressLint({"ValidFragment"})
public class PermissionFragment extends Fragment {
    private PermissionCallback listener;
    private Activity activity;

    public PermissionFragment(Activity activity, PermissionCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void notifyAllGranted() {
        if (null != this.listener) {
            this.listener.onAllGranted();
        }

    }

    // Reports once per denied permission. Below API 23 nothing is reported.
    private void handleDeniedPermissions(String[] permissions) {
        for (int i = 0; i < permissions.length; ++i) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // no rationale to show means the user chose "don't ask again"
                if (!this.shouldShowRequestPermissionRationale(permissions[i])) {
                    this.listener.onDeniedForever();
                } else {
                    this.listener.onDenied();
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance lets the constructor-supplied activity and listener fields
        // survive a configuration change.
        this.setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        this.activity = null;
        this.listener = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 66) {
            // Denial is re-read through PermissionChecker for the given names instead of being
            // taken from grantResults.
            List<String> deniedList = PermissionChecker.getDeniedPermissions(this.activity, permissions);
            if (deniedList.size() > 0) {
                this.handleDeniedPermissions(deniedList.toArray(new String[0]));
            } else {
                this.notifyAllGranted();
            }
        }

    }
}
