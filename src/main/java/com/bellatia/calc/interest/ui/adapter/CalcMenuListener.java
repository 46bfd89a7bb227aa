package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.calc.interest.db.CalcHistoryTable;
import com.bellatia.libjee.ui.ListMenuListener;

final class CalcMenuListener implements ListMenuListener {

    final CalcHistoryAdapter adapter;
    final CalcHistoryTable.CalcHistoryRow row;

    CalcMenuListener(CalcHistoryAdapter adapter, CalcHistoryTable.CalcHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    /**
     * Menu positions map to actions: 0 handle row, 1 edit, 2 copy by row id, 3 clear all.
     * Reordering the menu items needs the same change here.
     */
    @Override
    public final void onItemClick(int which) {
        switch (which) {
            case 0:
                CalcHistoryAdapter.handleRow(this.adapter, this.row);
                return;
            case 1:
                CalcHistoryAdapter.editRow(this.adapter, this.row);
                return;
            case 2:
                CalcHistoryAdapter.copyText(this.adapter, row.id);
                return;
            case 3:
                CalcHistoryAdapter.clearAll(this.adapter);
                break;
            default:
        }
    }

    /**
     * Cancelling the menu has no effect.
     */
    @Override
    public final void onCancel() {
    }

}
