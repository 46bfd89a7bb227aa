/*
 * Confirmation callback for clearing fuel history: confirming deletes every row using the
 * fragment's application context and then refreshes the fragment, while cancel and dismiss do
 * nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.FuelHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class FuelHistoryClearCallback implements ConfirmCallback {
    final FuelHistoryFragment fragment;
    final FuelHistoryTable table;

    FuelHistoryClearCallback(FuelHistoryFragment fragment, FuelHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public void onConfirm() {
        table.deleteAll(fragment.appContext);
        // Refresh follows the delete so counts and visibility reflect the empty table.
        fragment.refreshView();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
