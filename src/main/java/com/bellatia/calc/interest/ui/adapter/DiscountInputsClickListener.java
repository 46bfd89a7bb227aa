package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.DiscountHistoryTable;

/**
 * Tap on the inputs area of a discount row opens the row menu with the shared text.
 */
final class DiscountInputsClickListener implements View.OnClickListener {
	final DiscountHistoryAdapter adapter;
	final DiscountHistoryTable.DiscountHistoryRow row;
	final String memo;

	DiscountInputsClickListener(DiscountHistoryAdapter adapter, DiscountHistoryTable.DiscountHistoryRow row, String memo) {
		this.adapter = adapter;
		this.row = row;
		this.memo = memo;
	}

	@Override
	public void onClick(View v) {
		// Row and memo are fixed at construction, so each row needs its own listener to show its
		// own menu.
		adapter.showItemMenu(row, memo);
	}
}
