/*
 * Click handler for a discount history row that opens the adapter's item menu with the row and the
 * summary captured at bind time. The summary is fixed then, so a changed memo appears only after
 * the row is bound again.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.DiscountHistoryTable;

final class DiscountHistoryClickListener implements View.OnClickListener {
    final DiscountHistoryAdapter adapter;
    final DiscountHistoryTable.DiscountHistoryRow row;
    final String summary;

    DiscountHistoryClickListener(DiscountHistoryAdapter adapter, DiscountHistoryTable.DiscountHistoryRow row, String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        adapter.showItemMenu(row, summary);
    }
}
