/*
 * Forwards a tap on a calculation history item to CalcHistoryAdapter.showRowMenu, passing the
 * adapter, memo text and row that were fixed when the listener was created.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.CalcHistoryTable.CalcHistoryRow;

final class CalcRowClickListener implements View.OnClickListener {

    final CalcHistoryAdapter adapter;
    final String memo;
    final CalcHistoryRow row;

    CalcRowClickListener(CalcHistoryAdapter adapter, String memo, CalcHistoryRow row) {
        this.adapter = adapter;
        this.memo = memo;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        CalcHistoryAdapter.showRowMenu(adapter, memo, row);
    }
}
