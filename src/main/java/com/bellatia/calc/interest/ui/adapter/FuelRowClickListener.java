/*
 * Tap handler for the whole fuel history row: it opens FuelHistoryAdapter's row menu with the row
 * and the plain-text summary that getView built for the same bind.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.FuelHistoryTable;

final class FuelRowClickListener implements View.OnClickListener {
	final FuelHistoryAdapter adapter;
	final FuelHistoryTable.FuelHistoryRow row;
	final String memo;

	FuelRowClickListener(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String memo) {
		this.adapter = adapter;
		this.row = row;
		this.memo = memo;
	}

	@Override
	public void onClick(View v) {
		FuelHistoryAdapter.showRowMenu(adapter, row, memo);
	}
}
