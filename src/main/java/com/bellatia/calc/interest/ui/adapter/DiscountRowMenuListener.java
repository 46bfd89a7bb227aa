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
		// Indexes follow the menu item order in showItemMenu; any change there must change these
		// cases, and unknown indexes do nothing.
		switch (index) {
		case 0:
			adapter.popupSetMemo(row);
			break;
		case 1:
			adapter.sendToCalc(row);
			break;
		case 2:
			adapter.copyToClipboard(memo);
			break;
		case 3:
			adapter.sendText(memo);
			break;
		case 4:
			adapter.deleteHistory(row.id);
			break;
		case 5:
			adapter.deleteAllHistory();
			break;
		}
	}
}
