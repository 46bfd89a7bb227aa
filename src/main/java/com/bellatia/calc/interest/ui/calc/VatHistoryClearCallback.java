/*
 * Confirmation callback for clearing VAT history. On confirm it calls deleteAll on the table with
 * the fragment's context, then refreshList, so the list, empty text and delete button follow the
 * new count. Cancel and dismiss do nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.VatHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class VatHistoryClearCallback implements ConfirmCallback {
    final VatHistoryFragment fragment;
    final VatHistoryTable table;

    VatHistoryClearCallback(VatHistoryFragment vatHistoryFragment, VatHistoryTable vatHistoryTable) {
        fragment = vatHistoryFragment;
        table = vatHistoryTable;
    }

    @Override
    public final void onConfirm() {
        table.deleteAll(fragment.context);
        fragment.refreshList();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }
}
