/*
 * Confirm callback for clearing the loan history: confirming calls deleteAll on the table and then
 * refreshes the fragment, while cancel and dismiss do nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.LoanHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class LoanClearHistoryCallback implements ConfirmCallback {
	final LoanHistoryFragment fragment;
	final LoanHistoryTable table;
	LoanClearHistoryCallback(LoanHistoryFragment fragment, LoanHistoryTable table) {
		this.fragment = fragment;
		this.table = table;
	}

	@Override
	public void onConfirm() {
		table.deleteAll(fragment.context);
		// Runs after the delete so the refresh sees the emptied table.
		fragment.refreshEmptyState();
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onDismiss() {
		
	}
	
}
