/*
 * Carries out the action chosen from a fuel history row's menu by calling static helpers on
 * FuelHistoryAdapter. Each helper gets the adapter plus either the row or the memo text captured
 * when the menu was opened; cancelling does nothing.
 */
package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.calc.interest.db.FuelHistoryTable.FuelHistoryRow;
import com.bellatia.libjee.ui.ListDialogListener;

final class FuelMenuListener implements ListDialogListener {

    final FuelHistoryAdapter adapter;
    final FuelHistoryRow row;
    final String memo;

    FuelMenuListener(FuelHistoryAdapter adapter, FuelHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final void onItemClick(int which) {
        // which is the zero-based menu index. Positions 0 and 1 act on the row, 2 and 3 on the
        // memo text, 4 deletes by row.id, and 5 calls deleteAll; any other value is ignored.
        switch (which) {
            case 0:
                FuelHistoryAdapter.popupSetMemo(adapter, row);
                break;
            case 1:
                FuelHistoryAdapter.sendToCalc(adapter, row);
                break;
            case 2:
                FuelHistoryAdapter.copyToClipboard(adapter, memo);
                break;
            case 3:
                FuelHistoryAdapter.shareText(adapter, memo);
                break;
            case 4:
                FuelHistoryAdapter.deleteRow(adapter, row.id);
                break;
            case 5:
                FuelHistoryAdapter.deleteAll(adapter);
                break;
        }
    }

    @Override
    public final void onCancel() {
    }
}
