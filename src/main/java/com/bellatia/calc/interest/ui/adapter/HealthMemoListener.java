/*
 * Receives the text from the set-memo input dialog and stores it on the health row. It writes the
 * row through HealthHistoryTable, then calls updateList so the adapter reloads every row and
 * redraws with the new memo.
 */
package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.calc.interest.db.HealthHistoryTable;
import com.bellatia.calc.interest.db.HealthHistoryTable.HealthHistoryRow;
import com.bellatia.libjee.ui.InputDialogListener;

final class HealthMemoListener implements InputDialogListener {

    final HealthHistoryAdapter adapter;
    final HealthHistoryRow row;

    HealthMemoListener(HealthHistoryAdapter adapter, HealthHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onInput(String memo) {
        row.memo = memo;
        HealthHistoryTable.getInstance(adapter.context).updateRow(adapter.context, row);
        adapter.updateList();
    }
}
