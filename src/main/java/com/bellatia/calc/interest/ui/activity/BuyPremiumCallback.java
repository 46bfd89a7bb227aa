package com.bellatia.calc.interest.ui.activity;

import com.bellatia.calc.interest.ui.control.ConfirmListener;

/**
 * Starts the purchase when the premium dialog is confirmed.
 */
final class BuyPremiumCallback implements ConfirmListener {

    final MainActivity activity;

    BuyPremiumCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Runs on each confirm; the purchase itself is handled by buyNoAds in MainActivity.
        activity.buyNoAds();
    }
}
