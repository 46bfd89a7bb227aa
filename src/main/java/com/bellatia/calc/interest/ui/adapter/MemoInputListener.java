/*
 * Saves text entered in the memo dialog to a history row and redraws the list.
 */
package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.calc.interest.db.InterestHistoryTable;
import com.bellatia.calc.interest.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.libjee.ui.InputDialogListener;

final class MemoInputListener implements InputDialogListener {

    final InterestHistoryAdapter adapter;
    final InterestHistoryTable.InterestHistoryRow row;

    MemoInputListener(InterestHistoryAdapter adapter, InterestHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onInput(String memo) {
        // The in-memory row is written first, then persisted, then the list reloads so getView
        // rebuilds the summary. An empty memo hides the memo line.
        row.memo = memo;
        InterestHistoryTable.getInstance(adapter.context).updateRow(adapter.context, row);
        adapter.updateList();
    }
}
