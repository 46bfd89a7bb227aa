package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.DiscountHistoryTable;

/**
 * Tap on a second area of the row opens the same menu as the main tap.
 */
final class DiscountRowAltClickListener implements View.OnClickListener {
	final DiscountHistoryAdapter adapter;
	final DiscountHistoryTable.DiscountHistoryRow row;
	final String memo;

	DiscountRowAltClickListener(DiscountHistoryAdapter adapter, DiscountHistoryTable.DiscountHistoryRow row, String memo) {
		this.adapter = adapter;
		this.row = row;
		this.memo = memo;
	}

	@Override
	public void onClick(View v) {
		adapter.showItemMenu(row, memo);
	}
}
