/*
 * Forwards a long click on a history row to the static CalcHistoryAdapter.showRowMenu with the
 * adapter, text and row captured at construction, and returns true so the long click counts as
 * handled.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.CalcHistoryTable;

final class CalcRowLongClickListener implements View.OnLongClickListener {
    final CalcHistoryAdapter adapter;
    final String text;
    final CalcHistoryTable.CalcHistoryRow row;

    CalcRowLongClickListener(CalcHistoryAdapter adapter, String text, CalcHistoryTable.CalcHistoryRow row) {
        this.adapter = adapter;
        this.text = text;
        this.row = row;
    }

    @Override
    public final boolean onLongClick(View v) {
        CalcHistoryAdapter.showRowMenu(adapter, text, row);
        return true;
    }
}
