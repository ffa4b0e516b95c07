/*
 * Stand-in for the MSA OAID SDK's MdidSdkHelper (a device service): the OAID it gives is a
 * UUID made from this device's ANDROID_ID, handed to the listener at once. Without
 * JLibrary.InitEntry first it answers 1008615 (helper call error), as the SDK's codes say.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (JLibrary.context == null) {
            return 1008615;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        listener.OnSupport(true, new IdSupplier() {
            private boolean open = true;

            @Override
            public String getOAID() {
                return open ? oaid : "";
            }

            @Override
            public void shutDown() {
                open = false;
            }
        });
        return 0;
    }
}
