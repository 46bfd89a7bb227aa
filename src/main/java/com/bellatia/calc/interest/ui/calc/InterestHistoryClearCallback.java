package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.InterestHistoryTable;
import com.bellatia.calc.interest.db.LoanHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

/**
 * Runs the clear-all only when the user confirms; cancel and dismiss do nothing.
 */
final class InterestHistoryClearCallback implements ConfirmCallback {
    final InterestHistoryFragment fragment;
    final InterestHistoryTable table;

    InterestHistoryClearCallback(InterestHistoryFragment fragment, InterestHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public void onConfirm() {
        table.deleteAll(fragment.context);
        // Refresh afterwards swaps the list for the empty message.
        fragment.refreshVisibility();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}

/**
 * Runs the delete-all only after the user confirms; declining or cancelling leaves the table
 * unchanged.
 */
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
		// Refresh switches the screen to the empty message and hides the clear button.
		fragment.refreshEmptyState();
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onDismiss() {
		
	}
	
}
