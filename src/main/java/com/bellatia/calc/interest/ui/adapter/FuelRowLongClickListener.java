/*
 * Long-press handler that opens the same row menu as a tap, with the captured row and plain-text
 * summary; returning true consumes the press, so no click follows it.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.FuelHistoryTable;

final class FuelRowLongClickListener implements View.OnLongClickListener {
	final FuelHistoryAdapter adapter;
	final FuelHistoryTable.FuelHistoryRow row;
	final String memo;

	FuelRowLongClickListener(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String memo) {
		this.adapter = adapter;
		this.row = row;
		this.memo = memo;
	}

	@Override
	public boolean onLongClick(View v) {
		FuelHistoryAdapter.showRowMenu(adapter, row, memo);

		return true;
	}
}
