/*
 * Handles the actions of a loan history row for its fragment. Sending a row loads it into the
 * calculator and shows the content, deleting removes one row by id, and delete-all goes through
 * the fragment's confirmation.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.LoanHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.LoanHistoryListener;

final class LoanHistoryItemListener implements LoanHistoryListener {
	final LoanHistoryFragment fragment;
	LoanHistoryItemListener(LoanHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSendToCalc(int historyId) {
		MainActivity activity = (MainActivity) fragment.getHostActivity();
		// Without a host activity the tap is ignored and nothing is loaded.
		if (activity == null)
			return;
		
		// Loads first so the content appears already filled with the history entry.
		activity.loadLoanHistory(historyId);
		activity.showContent();
	}

	@Override
	public void onDeleteSelected(int historyId) {
		final LoanHistoryTable table = LoanHistoryTable.getInstance(fragment.context);
		// Deletes by id, then refreshes so the empty state appears when the last row goes.
		table.delete(fragment.context, historyId);
		fragment.refreshEmptyState();
	}

	@Override
	public void onDeleteAll() {
		fragment.confirmClearAll();
	}
}
