package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.DiscountHistoryTable;

/**
 * Tap on the results area of the row opens the same menu as the main tap.
 */
final class DiscountResultClickListener implements View.OnClickListener {
	final DiscountHistoryAdapter adapter;
	final DiscountHistoryTable.DiscountHistoryRow row;
	final String memo;

	DiscountResultClickListener(DiscountHistoryAdapter adapter, DiscountHistoryTable.DiscountHistoryRow row, String memo) {
		this.adapter = adapter;
		this.row = row;
		this.memo = memo;
	}

	@Override
	public void onClick(View v) {
		// Same call as the inputs-area listeners. Row and memo are the values captured at
		// construction.
		adapter.showItemMenu(row, memo);
	}
}
