package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.CalcHistoryTable.CalcHistoryRow;

/**
 * On a long press, hands the menu to the adapter's showRowMenu with this row's summary text.
 */
final class CalcHistoryLongClickListener implements View.OnLongClickListener {
    final CalcHistoryAdapter adapter;
    final String text;
    final CalcHistoryRow row;

    CalcHistoryLongClickListener(CalcHistoryAdapter adapter, String text,
            CalcHistoryRow row) {
        this.adapter = adapter;
        this.text = text;
        this.row = row;
    }

    public final boolean onLongClick(View v) {
        CalcHistoryAdapter.showRowMenu(adapter, text, row);
        // Consumes the event so no tap follows.
        return true;
    }
}
