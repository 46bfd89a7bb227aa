package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.LoanHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.HistoryActionListener;

/**
 * Routes list item actions from the history adapter back to the fragment and main activity.
 */
final class HistoryItemListener implements HistoryActionListener {
	final LoanHistoryFragment fragment;
	HistoryItemListener(LoanHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int pos) {
		// The cast assumes the host is a MainActivity.
		MainActivity activity = (MainActivity) fragment.getHostActivity();
		if (activity == null)
			return;
		
		// Position is passed straight to the activity as the loan mode to show.
		activity.setLoanMode(pos);
		activity.showContent();
	}

	@Override
	public void onItemDelete(int pos) {
		final LoanHistoryTable table = LoanHistoryTable.getInstance(fragment.context);
		// Deletes by list position, then refreshes so the empty state appears when the last row
		// goes.
		table.delete(fragment.context, pos);
		fragment.refreshEmptyState();
	}

	@Override
	public void onDeleteAll() {
		fragment.confirmClearAll();
	}
}
