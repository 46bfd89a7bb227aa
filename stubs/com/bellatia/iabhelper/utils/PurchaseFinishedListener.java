package com.bellatia.iabhelper.utils;

/**
 * Stand-in for the missing billing library com.bellatia.iabhelper: told how
 * IabHelper.launchPurchaseFlow ended; purchase is null unless it succeeded.
 */
public interface PurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, IabPurchase purchase);
}
