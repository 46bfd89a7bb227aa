/*
 * Long-press handler that opens DiscountHistoryAdapter's item menu for the row and text fixed at
 * construction; returning true consumes the press, so no click is also delivered for it.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.DiscountHistoryTable;

final class DiscountInputsLongClickListener implements View.OnLongClickListener {
	final DiscountHistoryAdapter adapter;
	final DiscountHistoryTable.DiscountHistoryRow row;
	final String memo;

	DiscountInputsLongClickListener(DiscountHistoryAdapter adapter, DiscountHistoryTable.DiscountHistoryRow row, String memo) {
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
