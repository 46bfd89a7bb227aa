/*
 * Confirmation callback for clearing tip history. On confirm it calls deleteAll on the given table
 * with the fragment's context, then asks the fragment to refresh its history. Cancel and dismiss
 * do nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.TipHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class TipHistoryClearCallback implements ConfirmCallback {
    final TipHistoryFragment fragment;
    final TipHistoryTable table;

    TipHistoryClearCallback(TipHistoryFragment tipHistoryFragment, TipHistoryTable tipHistoryTable) {
        fragment = tipHistoryFragment;
        table = tipHistoryTable;
    }

    @Override
    public final void onConfirm() {
        table.deleteAll(fragment.context);
        fragment.refreshHistory();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }
}
