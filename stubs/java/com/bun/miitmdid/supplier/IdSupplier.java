/*
 * Stand-in for the MSA OAID SDK's identifier supplier. Written from this project's callers only.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
