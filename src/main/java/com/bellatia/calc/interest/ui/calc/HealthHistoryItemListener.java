/*
 * Handles actions from rows of the health history list, each identified by an int id. Sending to
 * the calculator asks MainActivity to load that entry and show its main content. Deleting removes
 * one row by id and then refreshes the fragment, and a data-changed event goes through the
 * fragment's confirm-and-clear-all flow.
 */
package com.bellatia.calc.interest.ui.calc;

import android.app.Activity;

import com.bellatia.calc.interest.db.HealthHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.HealthActionListener;

final class HealthHistoryItemListener implements HealthActionListener {
	final HealthHistoryFragment fragment;

    HealthHistoryItemListener(HealthHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSendToCalc(int id) {
        Activity activity = fragment.resolveActivity();
        // Skips the action when the fragment has no activity; the cast below assumes the host is
        // MainActivity.
        if (activity == null)
            return;
        MainActivity mainactivity = (MainActivity) activity;
        mainactivity.loadHealthHistory(id);
        mainactivity.showContent();
    }

    @Override
    public final void onDelete(int id) {
        HealthHistoryTable.getInstance(fragment.context).delete(fragment.context, id);
        fragment.refreshVisibility();
    }

    @Override
    public final void onDataChanged() {
        fragment.deleteHistory();
    }
}
