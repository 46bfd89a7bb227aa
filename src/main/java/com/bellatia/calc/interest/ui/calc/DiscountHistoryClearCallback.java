/*
 * Confirm-dialog callback that empties DiscountHistoryTable on confirm and then refreshes the
 * fragment. Cancel and dismiss do nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.DiscountHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class DiscountHistoryClearCallback implements ConfirmCallback {

    private final DiscountHistoryFragment fragment;
    private final DiscountHistoryTable table;

    DiscountHistoryClearCallback(final DiscountHistoryFragment fragment, final DiscountHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public void onConfirm() {
        // Deleting before updateViews makes the recount see zero rows, so the empty text appears.
        table.deleteAll(fragment.context);
        fragment.updateViews();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
