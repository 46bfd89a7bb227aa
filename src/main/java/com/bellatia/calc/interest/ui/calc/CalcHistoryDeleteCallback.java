/*
 * Confirmation callback for clearing calculation history: confirming deletes every row through the
 * table and then redraws the fragment, while cancelling or dismissing does nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.CalcHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class CalcHistoryDeleteCallback implements ConfirmCallback {
    final CalcHistoryFragment fragment;
    final CalcHistoryTable table;

    CalcHistoryDeleteCallback(CalcHistoryFragment fragment, CalcHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public void onConfirm() {
        table.deleteAll(fragment.context);
        // Runs after the delete so the views read the emptied table.
        fragment.updateViews();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
