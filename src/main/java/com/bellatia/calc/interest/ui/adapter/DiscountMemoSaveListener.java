/*
 * Stores memo input from a dialog: it sets the row's memo, writes the whole row back through
 * DiscountHistoryTable.update, then reloads the adapter so the list reads the saved value. Input
 * is stored as given, empty included.
 */
package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.calc.interest.db.DiscountHistoryTable;
import com.bellatia.libjee.ui.PromoCodeCallback;

final class DiscountMemoSaveListener implements PromoCodeCallback {
	final DiscountHistoryAdapter adapter;
	final DiscountHistoryTable.DiscountHistoryRow row;

	DiscountMemoSaveListener(DiscountHistoryAdapter adapter, DiscountHistoryTable.DiscountHistoryRow row) {
		this.adapter = adapter;
		this.row = row;
	}

	@Override
	public void onInput(String memo) {
		row.memo = memo;
		DiscountHistoryTable.getInstance(adapter.context).update(adapter.context, row);
		adapter.updateList();
	}
}
