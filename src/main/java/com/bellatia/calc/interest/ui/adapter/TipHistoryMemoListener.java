/*
 * Takes the text from the memo input dialog and stores it on the tip history row. It then writes
 * the row to the table and reloads the adapter so the list shows the new memo.
 */
package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.calc.interest.db.TipHistoryTable;
import com.bellatia.calc.interest.db.TipHistoryTable.TipHistoryRow;
import com.bellatia.libjee.ui.PromoCodeCallback;

final class TipHistoryMemoListener implements PromoCodeCallback {
    // parents
    final TipHistoryAdapter adapter;

    // data
    final TipHistoryRow row;

    TipHistoryMemoListener(TipHistoryAdapter adapter, TipHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onInput(String memo) {
        row.memo = memo;
        TipHistoryTable.getInstance(adapter.context).update(adapter.context, row);
        adapter.refresh();
    }

}
