/*
 * Runs on the activity's handler after the paid-user reply: it clears the no-ads flag in AppPrefs
 * and asks the activity to show its request popups.
 */
package com.bellatia.calc.interest.ui.activity;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class PaidUserRunnable implements Runnable {

    final PaidUserCallback2 callback;

    PaidUserRunnable(PaidUserCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppPrefs.setNoAdsUser(callback.inventoryListener.activity.getApplicationContext(), false);
        callback.inventoryListener.activity.showRequestPopups();
    }
}
