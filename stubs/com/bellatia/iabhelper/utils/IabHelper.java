package com.bellatia.iabhelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the missing billing library com.bellatia.iabhelper. There is no store: setup
 * succeeds, the inventory holds no purchase and every purchase flow ends unpaid (cancelled).
 * Listeners are called at once, on the caller's thread.
 *
 * FOR TESTS ONLY: grantPurchaseForTest(sku) makes the store hold a purchase of sku (state 0,
 * purchased), seen by later inventory queries and purchase flows; revokePurchasesForTest() takes
 * every grant back. Nothing in the app calls them.
 */
public class IabHelper {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;

    private static final Set<String> grantedSkus = new HashSet<String>();

    private boolean setupDone;

    public IabHelper(Context context) {
    }

    /** For tests only: the store holds a purchase of sku from now on. */
    public static void grantPurchaseForTest(String sku) {
        grantedSkus.add(sku);
    }

    /** For tests only: the store holds no purchase again. */
    public static void revokePurchasesForTest() {
        grantedSkus.clear();
    }

    public void startSetup(SetupFinishedListener listener) {
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Inventory inventory = new Inventory();
        for (String sku : grantedSkus)
            inventory.addPurchase(new IabPurchase(sku, "test." + sku, 0, ""));
        listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refresh successful."), inventory);
    }

    /** Throws IllegalStateException before startSetup has succeeded (or after dispose). */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType, PurchaseFinishedListener listener,
            String payload) throws IabAsyncInProgressException {
        if (!setupDone)
            throw new IllegalStateException("Billing is not set up.");
        if (grantedSkus.contains(sku))
            listener.onIabPurchaseFinished(new IabResult(RESULT_OK, "Purchase successful."),
                    new IabPurchase(sku, "test." + sku, 0, payload));
        else
            listener.onIabPurchaseFinished(new IabResult(RESULT_USER_CANCELED, "No store: purchase cancelled."), null);
    }

    /** No purchase screen is ever started here, so no activity result belongs to the helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        setupDone = false;
    }
}
