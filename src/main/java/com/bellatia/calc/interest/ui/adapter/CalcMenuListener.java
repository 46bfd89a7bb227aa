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
     * Menu positions map to actions: 0 send to calc, 1 copy, 2 delete by row id, 3 delete all.
     * Reordering the menu items needs the same change here.
     */
    @Override
    public final void onItemClick(int which) {
        switch (which) {
            case 0:
                CalcHistoryAdapter.sendToCalc(this.adapter, this.row);
                return;
            case 1:
                CalcHistoryAdapter.copyToClipboard(this.adapter, this.row);
                return;
            case 2:
                CalcHistoryAdapter.deleteRow(this.adapter, row.id);
                return;
            case 3:
                CalcHistoryAdapter.deleteAll(this.adapter);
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
