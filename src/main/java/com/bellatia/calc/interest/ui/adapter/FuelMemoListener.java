/*
 * Stores the text entered in a memo dialog on a fuel history row. It then writes that row back
 * through FuelHistoryTable and calls updateList, so the adapter reloads its rows and shows the new
 * memo.
 */
package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.calc.interest.db.FuelHistoryTable;
import com.bellatia.calc.interest.db.FuelHistoryTable.FuelHistoryRow;
import com.bellatia.libjee.ui.InputDialogListener;

final class FuelMemoListener implements InputDialogListener {

    final FuelHistoryAdapter adapter;
    final FuelHistoryRow row;

    FuelMemoListener(FuelHistoryAdapter adapter, FuelHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onInput(String memo) {
        row.memo = memo;
        FuelHistoryTable.getInstance(adapter.context).updateRow(adapter.context, row);
        adapter.updateList();
    }
}
