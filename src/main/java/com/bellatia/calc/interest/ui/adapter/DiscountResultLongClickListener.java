/*
 * Opens DiscountHistoryAdapter's item menu for the row and text fixed at construction, the same
 * call DiscountResultClickListener makes, so a tap and a long press here lead to one menu.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.DiscountHistoryTable;

/**
 * Long press on the results area; returning true consumes the event.
 */
final class DiscountResultLongClickListener implements View.OnLongClickListener {
	final DiscountHistoryAdapter adapter;
	final DiscountHistoryTable.DiscountHistoryRow row;
	final String memo;

	DiscountResultLongClickListener(DiscountHistoryAdapter adapter, DiscountHistoryTable.DiscountHistoryRow row, String memo) {
		this.adapter = adapter;
		this.row = row;
		this.memo = memo;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.showItemMenu(row, memo);
		return true;
	}
}
