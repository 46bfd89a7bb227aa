/*
 * Finishes the billing setup: on success it registers a receiver for purchase broadcasts, then
 * queries the inventory straight away.
 */
package com.bellatia.calc.interest.ui.activity;

import android.content.IntentFilter;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.iabhelper.utils.IabBroadcastReceiver;
import com.bellatia.iabhelper.utils.IabResult;
import com.bellatia.iabhelper.utils.SetupFinishedListener;

/**
 * Once billing is set up, listens for purchase updates and queries the inventory.
 */
final class IabSetupListener implements SetupFinishedListener {

    final MainActivity activity;

    IabSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        DebugLog.info("MainActivity", "[Iab] Setup finished: " + result);
        // Stops if setup failed or the helper is already null, so nothing is registered against a
        // missing helper.
        if (result.isFailure() || activity.iabHelper == null) return;

        activity.broadcastReceiver = new IabBroadcastReceiver(activity);
        activity.registerReceiver(activity.broadcastReceiver, new IntentFilter(IabBroadcastReceiver.ACTION));
        // Called directly once, so the inventory is read now and not only when a broadcast
        // arrives.
        activity.receivedBroadcast();
    }
}
