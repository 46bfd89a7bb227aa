/*
 * Forwards a tap on a calculation history item to the adapter's static row menu, with the adapter,
 * the item's text and its row as they were when the listener was built.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.CalcHistoryTable;

final class CalcHistoryClickListener implements View.OnClickListener {

    // parents
    final CalcHistoryAdapter adapter;

    final String text;
    final CalcHistoryTable.CalcHistoryRow row;
    CalcHistoryClickListener(CalcHistoryAdapter adapter, String text, CalcHistoryTable.CalcHistoryRow row) {
        this.adapter = adapter;
        this.text = text;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        CalcHistoryAdapter.showRowMenu(adapter, text, row);
    }

}
