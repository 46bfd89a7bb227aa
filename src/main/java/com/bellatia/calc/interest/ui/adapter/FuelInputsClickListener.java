/*
 * Tap handler that opens FuelHistoryAdapter's row menu for the row and the plain-text summary
 * captured when getView bound it; the field named memo holds that summary, not the row's memo.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.FuelHistoryTable;

final class FuelInputsClickListener implements View.OnClickListener {
	final FuelHistoryAdapter adapter;
	final FuelHistoryTable.FuelHistoryRow row;
	final String memo;

	FuelInputsClickListener(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String memo) {
		this.adapter = adapter;
		this.row = row;
		this.memo = memo;
	}

	@Override
	public void onClick(View v) {
		FuelHistoryAdapter.showRowMenu(adapter, row, memo);
	}
}
