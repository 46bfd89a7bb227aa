/*
 * Adapter listener for discount history rows. Sending a row loads it into the calculator through
 * MainActivity and shows the content view. Deleting a row removes it by id and refreshes the list,
 * and a data-change event opens the clear-all confirmation.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.DiscountHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;

final class DiscountHistoryListener implements com.bellatia.calc.interest.ui.adapter.DiscountHistoryListener {

    private final DiscountHistoryFragment fragment;

    DiscountHistoryListener(final DiscountHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendToCalc(final int id) {
        // The cast throws unless the host is a MainActivity; null means the fragment currently has
        // no activity.
        MainActivity activity = (MainActivity) fragment.getHostActivity();
        if (activity == null) {
            return;
        }

        activity.loadDiscountHistory(id);
        activity.showContent();
    }

    @Override
    public void onDelete(final int id) {
        DiscountHistoryTable.getInstance(fragment.context)
                .delete(fragment.context, id);
        // A refresh after the delete lets the empty state appear when the last row goes.
        fragment.updateViews();
    }

    @Override
    public void onDataChanged() {
        // Goes through confirmDelete, which shows the clear-all dialog only while rows remain.
        fragment.confirmDelete();
    }
}
