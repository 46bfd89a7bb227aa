/*
 * A confirm-dialog callback for clearing the health history. On confirm it deletes every row
 * through the table it was given, using the fragment's context. It then has the fragment re-read
 * the row count, which swaps the list for the empty text. Cancel and dismiss do nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.HealthHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class HealthHistoryClearCallback implements ConfirmCallback {
	final HealthHistoryFragment fragment;
    final HealthHistoryTable table;

    HealthHistoryClearCallback(HealthHistoryFragment fragment, HealthHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        table.deleteAll(fragment.context);
        fragment.refreshVisibility();
    }

    @Override
    public final void onDismiss() {
    }
}
