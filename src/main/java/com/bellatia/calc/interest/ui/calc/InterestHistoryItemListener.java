/*
 * Carries history item actions from the adapter back to the activity and the interest history
 * table. Loading an item hands its id to the activity and returns to the main content. Deleting
 * one item refreshes the fragment afterwards, and delete-all goes through the fragment's confirm
 * dialog.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.InterestHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.InterestHistoryListener;

/**
 * Item actions from the history list; the row id is passed straight to the activity and table.
 */
final class InterestHistoryItemListener implements InterestHistoryListener {
    final InterestHistoryFragment fragment;

    InterestHistoryItemListener(InterestHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendToCalc(int historyId) {
        final MainActivity activity = (MainActivity) fragment.getSafeActivity();
        if (activity == null) {
            return;
        }

        // Loads the entry before showContent, so the content shows the loaded values.
        activity.loadInterestHistory(historyId);
        activity.showContent();
    }

    @Override
    public void onDeleteSelected(int historyId) {
        InterestHistoryTable.getInstance(fragment.context).delete(fragment.context, historyId);
        fragment.refreshVisibility();
    }

    @Override
    public void onDeleteAll() {
        fragment.confirmClearHistory();
    }
}
