package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.calc.interest.db.DiscountHistoryTable;
import com.bellatia.libjee.ui.ListDialogListener;

final class DiscountRowMenuListener implements ListDialogListener {
	final DiscountHistoryAdapter adapter;
	final DiscountHistoryTable.DiscountHistoryRow row;
	final String memo;

	DiscountRowMenuListener(DiscountHistoryAdapter adapter, DiscountHistoryTable.DiscountHistoryRow row, String memo) {
		this.adapter = adapter;
		this.row = row;
		this.memo = memo;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onItemClick(int index) {
		// Indexes follow the menu item order in showRowMenu; any change there must change these
		// cases, and unknown indexes do nothing.
		switch (index) {
		case 0:
			DiscountHistoryAdapter.popupSetMemo(adapter, row);
			break;
		case 1:
			DiscountHistoryAdapter.sendToCalc(adapter, row);
			break;
		case 2:
			DiscountHistoryAdapter.copyToClipboard(adapter, memo);
			break;
		case 3:
			DiscountHistoryAdapter.shareText(adapter, memo);
			break;
		case 4:
			DiscountHistoryAdapter.deleteRow(adapter, row.id);
			break;
		case 5:
			DiscountHistoryAdapter.deleteAll(adapter);
			break;
		}
	}
}
