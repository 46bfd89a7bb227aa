/*
 * Confirm callback for clearing history. It deletes all history rows except the latest one, and
 * all detail rows except those belonging to it, then refreshes the drawer.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.ShoppingDetailTable;
import com.bellatia.calc.interest.db.ShoppingHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class HistoryDeleteConfirmListener implements ConfirmCallback {

    final ShoppingHistoryFragment fragment;
    final ShoppingHistoryTable table;

    HistoryDeleteConfirmListener(ShoppingHistoryFragment fragment, ShoppingHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public void onConfirm() {
        // ShoppingFragment takes the latest history row as the list being edited, so keeping this
        // id leaves the current list intact.
        int latestRowId = ShoppingHistoryTable.getLatestId(fragment.context);
        table.deleteAllExceptId(fragment.context, latestRowId); // 가장 최신 항목은 남겨둔다.

        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(fragment.context);
        detailTable.deleteRowsExceptHistoryId(fragment.context, latestRowId);
        fragment.updateVisibility();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
