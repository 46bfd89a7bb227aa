package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.calc.interest.db.FuelHistoryTable.FuelHistoryRow;
import com.bellatia.libjee.ui.ListDialogListener;

/**
 * Maps the fuel action menu choice to an adapter call; the index order must match the order of
 * items in the menu shown.
 */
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
        switch (which) {
            case 0:
                adapter.popupSetMemo(row);
                break;
            case 1:
                adapter.sendToCalc(row);
                break;
            case 2:
                adapter.copyToClipboard(memo);
                break;
            case 3:
                adapter.send(memo);
                break;
            case 4:
                // Deletes by the row's stored id, not its list position.
                adapter.deleteSelected(row.id);
                break;
            // Index 5 clears all history through the adapter's confirmation dialog.
            case 5:
                adapter.popupDeleteDialog();
                break;
        }
    }

    @Override
    public final void onCancel() {
    }
}
