/*
 * Long-press handler for a discount history row that opens the same item menu as a plain click,
 * with the row and summary captured at bind time.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.DiscountHistoryTable;

final class DiscountHistoryLongClickListener implements View.OnLongClickListener {
    final DiscountHistoryAdapter adapter;
    final DiscountHistoryTable.DiscountHistoryRow row;
    final String summary;

    DiscountHistoryLongClickListener(DiscountHistoryAdapter adapter, DiscountHistoryTable.DiscountHistoryRow row, String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showItemMenu(row, summary);
        // Returning true consumes the long press, so the row's click handler does not open the
        // menu a second time.
        return true;
    }

}
