package com.bellatia.calc.interest.ui.activity;

import com.bellatia.calc.interest.ui.control.ControlListener;

/**
 * Starts the purchase when the premium dialog is confirmed.
 */
final class ControlCallback implements ControlListener {

    final MainActivity activity;

    ControlCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.buyNoAds();
    }
}
