package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.LoanHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

/**
 * Runs the delete-all only after the user confirms; declining or cancelling leaves the table
 * unchanged.
 */
final class ClearHistoryCallback implements ConfirmCallback {
	final LoanHistoryFragment fragment;
	final LoanHistoryTable table;
	ClearHistoryCallback(LoanHistoryFragment fragment, LoanHistoryTable table) {
		this.fragment = fragment;
		this.table = table;
	}

	@Override
	public void onPositive() {
		table.deleteAll(fragment.context);
		// Refresh switches the screen to the empty message and hides the clear button.
		fragment.refreshEmptyState();
	}

	@Override
	public void onNegative() {
		
	}

	@Override
	public void onCancel() {
		
	}
	
}
