/*
 * Handles the result of the purchase flow: a successful, verified purchase of the "calc_no_ads"
 * item sets the no-ads flag in AppPrefs and hides the ads.
 */
package com.bellatia.calc.interest.ui.activity;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.iabhelper.utils.IabPurchase;
import com.bellatia.iabhelper.utils.IabResult;
import com.bellatia.iabhelper.utils.PurchaseFinishedListener;

/**
 * Records a finished "calc_no_ads" purchase and hides the ads.
 */
final class PurchaseListener implements PurchaseFinishedListener {

    final MainActivity activity;

    PurchaseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, IabPurchase purchase) {
        DebugLog.info("MainActivity", "[Iab] Purchase finished: " + result);
        // A failed result or a cleared helper ends here, with nothing stored.
        if (activity.iabHelper == null || result.isFailure()) return;

        if (MainActivity.verifyDeveloperPayload(purchase) && purchase.getSku().equals("calc_no_ads")) {
            // Stored first so that isPremium stays true on later runs; hideAds then acts on the
            // current session.
            AppPrefs.setNoAdsUser(activity.getApplicationContext(), true);
            activity.hideAds();
        }
    }
}
