package com.bellatia.calc.interest.ui.calc;

import android.app.Activity;

import com.bellatia.calc.interest.db.HealthHistoryTable;
import com.bellatia.calc.interest.db.LoanHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.HealthActionListener;
import com.bellatia.calc.interest.ui.adapter.LoanHistoryListener;

/**
 * Connects actions on history rows to the fragment: sending an entry to the calculator, deleting
 * one entry, or asking to delete all.
 */
final class HealthHistoryItemListener implements HealthActionListener {
	final HealthHistoryFragment fragment;

    HealthHistoryItemListener(HealthHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSendToCalc(int id) {
        Activity activity = fragment.resolveActivity();
        // Returns quietly when the fragment has no activity, before the MainActivity cast.
        if (activity == null)
            return;
        MainActivity mainactivity = (MainActivity) activity;
        mainactivity.setHealthMode(id);
        mainactivity.showContent();
    }

    @Override
    public final void onDelete(int id) {
        HealthHistoryTable.getInstance(fragment.context).delete(fragment.context, id);
        // Refreshes after the row is removed, so deleting the last entry shows the empty view.
        fragment.refreshVisibility();
    }

    @Override
    public final void onDataChanged() {
        fragment.deleteHistory();
    }
}

/**
 * Routes list item actions from the history adapter back to the fragment and main activity.
 */
final class LoanHistoryItemListener implements LoanHistoryListener {
	final LoanHistoryFragment fragment;
	LoanHistoryItemListener(LoanHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSendToCalc(int pos) {
		// The cast assumes the host is a MainActivity.
		MainActivity activity = (MainActivity) fragment.getHostActivity();
		if (activity == null)
			return;
		
		// Position is passed straight to the activity as the loan mode to show.
		activity.setLoanMode(pos);
		activity.showContent();
	}

	@Override
	public void onDeleteSelected(int pos) {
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
