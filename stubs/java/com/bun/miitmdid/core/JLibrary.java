/*
 * Stand-in for the MSA OAID SDK's JLibrary (device identifier service, not to be had here).
 * Written from this project's callers only.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context context;

    /** Must run before MdidSdkHelper.InitSdk, as the real SDK wants. */
    public static void InitEntry(Context base) {
        context = base.getApplicationContext() != null ? base.getApplicationContext() : base;
    }
}
