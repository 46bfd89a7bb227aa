/*
 * Handles actions from VAT history rows. Single deletes and delete-all go back to the fragment,
 * while send-to-calc asks the host activity to load that entry and show its main content.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.VatHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.VatHistoryListener;

final class VatHistoryItemListener implements VatHistoryListener {
    final VatHistoryFragment fragment;

    VatHistoryItemListener(VatHistoryFragment vatHistoryFragment) {
        fragment = vatHistoryFragment;
    }

    @Override
    public final void onDeleteSelected(int historyId) {
        // Deletes by id, then refreshes so counts and visibility stay current.
        VatHistoryTable.getInstance(fragment.context).delete(fragment.context, historyId);
        fragment.refreshList();
    }

    @Override
    public final void onSendToCalc(int historyId) {
        MainActivity mainActivity = (MainActivity) fragment.getHostActivity();
        // Returns without action when no activity is saved and the fragment is detached.
        if (mainActivity == null) {
            return;
        }
        mainActivity.loadVatHistory(historyId);
        mainActivity.showContent();
    }

    @Override
    public final void onDeleteAll() {
        fragment.confirmDeleteAll();
    }
}
