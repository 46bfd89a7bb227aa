/*
 * Receives the paid-user reply started by InventoryQueryListener. returnValue is only logged, and
 * a PaidUserRunnable is posted to the activity's handler, so the follow-up runs on that handler's
 * thread.
 */
package com.bellatia.calc.interest.ui.activity;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.listener.PaidUserListener;

final class PaidUserCallback2 implements PaidUserListener {

    final InventoryQueryListener inventoryListener;

    PaidUserCallback2(InventoryQueryListener listener) {
        this.inventoryListener = listener;
    }

    @Override
    public void onPaidUserUpdated(final int returnValue) {
        DebugLog.info("MainActivity", "[Iab] onUpdatePaidUser, " + returnValue);
        this.inventoryListener.activity.handler.post(new PaidUserRunnable(this));
    }
}
