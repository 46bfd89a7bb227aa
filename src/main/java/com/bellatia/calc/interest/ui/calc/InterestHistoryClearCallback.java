/*
 * Confirm-dialog callback that deletes every interest history row and then refreshes the history
 * fragment's views. Only onConfirm acts; cancel and dismiss do nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.InterestHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class InterestHistoryClearCallback implements ConfirmCallback {
    final InterestHistoryFragment fragment;
    final InterestHistoryTable table;

    InterestHistoryClearCallback(InterestHistoryFragment fragment, InterestHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public void onConfirm() {
        table.deleteAll(fragment.context);
        fragment.refreshVisibility();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
