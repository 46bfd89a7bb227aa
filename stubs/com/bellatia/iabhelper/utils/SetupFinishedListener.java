package com.bellatia.iabhelper.utils;

/**
 * Stand-in for the missing billing library com.bellatia.iabhelper: told when IabHelper.startSetup
 * is done.
 */
public interface SetupFinishedListener {
    void onIabSetupFinished(IabResult result);
}
