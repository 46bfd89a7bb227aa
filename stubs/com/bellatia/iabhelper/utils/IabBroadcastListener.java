package com.bellatia.iabhelper.utils;

/**
 * Stand-in for the missing billing library com.bellatia.iabhelper: told when the store reports
 * changed purchases.
 */
public interface IabBroadcastListener {
    void receivedBroadcast();
}
