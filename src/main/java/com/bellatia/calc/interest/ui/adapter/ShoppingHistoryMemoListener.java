/*
 * Receives the text entered in the memo dialog, stores it on the history row and reloads the
 * adapter.
 */
package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.calc.interest.db.ShoppingHistoryTable;
import com.bellatia.calc.interest.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.PromoCodeCallback;

final class ShoppingHistoryMemoListener implements PromoCodeCallback {
    final ShoppingHistoryAdapter adapter;
    final ShoppingHistoryRow row;

    ShoppingHistoryMemoListener(ShoppingHistoryAdapter adapter, ShoppingHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onInput(String text) {
        // The row is changed in place before the table update, so the new memo is what gets
        // written; updateList then re-reads every row so the list shows the change.
        row.memo = text;
        ShoppingHistoryTable.getInstance(adapter.context).updateRow(adapter.context, row);
        adapter.updateList();
    }
}
