/*
 * Handles the result of the activity's in-app billing inventory query by deciding from the
 * calc_no_ads purchase whether ads are removed, and records that in AppPrefs. A purchase in state
 * 0 marks the user as no-ads and hides ads. Otherwise, when Application.versionCode is 0 and a
 * PremiumApi instance exists, the device id, order id and state are sent through
 * downloadCurrencyFiles, and PaidUserCallback2 finishes the work later; in every other case the
 * no-ads flag is cleared and request popups are shown.
 */
package com.bellatia.calc.interest.ui.activity;

import com.bellatia.calc.interest.engine.PremiumApi;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.iabhelper.utils.IabPurchase;
import com.bellatia.iabhelper.utils.IabResult;
import com.bellatia.iabhelper.utils.Inventory;
import com.bellatia.iabhelper.utils.QueryInventoryFinishedListener;
import com.bellatia.libjee.utils.DeviceUtils;

final class InventoryQueryListener implements QueryInventoryFinishedListener {

    final MainActivity activity;

    InventoryQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        DebugLog.info("MainActivity", "[Iab] Query inventory finished.");

        // Have we been disposed of in the meantime? If so, quit.
        if (activity.iabHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            DebugLog.error("MainActivity", "[Iab] Failed to query inventory: " + result);
            return;
        }

        DebugLog.info("MainActivity", "[Iab] Query inventory was successful.");

        IabPurchase premiumPurchase = inv.getPurchase("calc_no_ads");

        // Starts at 1, so with no purchase found the state is not 0 and this same value is what
        // gets sent to the server.
        int purchaseState = 1;
        boolean bRemoveAds = false;

        if (premiumPurchase != null) {
            purchaseState = premiumPurchase.getPurchaseState();
        }

        if (premiumPurchase != null
                && purchaseState == 0) {

            // Do we have the premium upgrade?
            MainActivity.verifyDeveloperPayload(premiumPurchase);
            bRemoveAds = true;

        }

        if (bRemoveAds) {
            AppPrefs.setNoAdsUser(activity.getApplicationContext(), true);
            activity.hideAds();

        } else {
            if (Application.versionCode == 0) {
                PremiumApi api = PremiumApi.getInstance(activity.getApplicationContext());
                if (api != null) {
                    String orderId = null;
                    if (premiumPurchase != null)
                        orderId = premiumPurchase.getOrderId();
                    api.downloadCurrencyFiles(DeviceUtils.getDeviceId(activity.getApplicationContext()),
                            orderId, purchaseState, new PaidUserCallback2(this));
                } else {
                    AppPrefs.setNoAdsUser(activity.getApplicationContext(), false);
                    activity.showRequestPopups();
                }

            } else {
                AppPrefs.setNoAdsUser(activity.getApplicationContext(), false);
                activity.showRequestPopups();
            }
        }

        // Reached on every branch that gets past the early returns, right after hideAds too, and
        // before any server reply arrives.
        activity.showAds();
    }
}
