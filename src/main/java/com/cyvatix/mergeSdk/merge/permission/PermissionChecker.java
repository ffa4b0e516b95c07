/*
 * Finds which of the given permissions the context lacks and requests only those through a
 * headless fragment. The outcome is reported to a PermissionCallback.
 */
package com.cyvatix.mergeSdk.merge.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {

    /**
     * Keeps the input order and any duplicates; an empty array gives an empty list.
     */
    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    /**
     * Reports onAllGranted at once when nothing is missing; otherwise a PermissionFragment asks
     * for the missing ones with code 66 and reports the answer.
     */
    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> deniedList = getDeniedPermissions(activity, permissions);
        if (deniedList.isEmpty()) {
            callback.onAllGranted();
            return;
        }
        PermissionFragment fragment = new PermissionFragment(activity, callback);
        // commitNow attaches the fragment before it returns, which must happen before the fragment
        // can request permissions on the next line.
        activity.getFragmentManager().beginTransaction().add(fragment, "PermissionFragment").commitNow();
        fragment.requestPermissions(deniedList.toArray(new String[0]), 66);
    }
}
