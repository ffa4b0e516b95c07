/*
 * Stand-in for the MSA OAID SDK's identifier callback. Written from this project's callers only.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
