/*
 * Routes the history drawer's adapter events. Sending a stored list asks MainActivity to load it
 * and show the main content. Deleting an entry removes its history row and all its detail rows. A
 * list-changed event opens the delete-all confirmation.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.ShoppingDetailTable;
import com.bellatia.calc.interest.db.ShoppingHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.ShoppingHistoryAdapterListener;

final class HistoryAdapterListener implements ShoppingHistoryAdapterListener {

    final ShoppingHistoryFragment fragment;

    HistoryAdapterListener(ShoppingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendToCalc(int id) {
        final MainActivity activity = (MainActivity) fragment.getAttachedActivity();
        // getAttachedActivity can return null when the fragment is not attached; the load is then
        // skipped.
        if (activity == null)
            return;

        activity.loadShoppingHistory(id);
        activity.showContent();
    }

    @Override
    public void onDeleteRow(int id) {
        // The history row goes first, then its detail rows by the same id. updateVisibility then
        // recounts the history rows and reloads the list.
        ShoppingHistoryTable.getInstance(fragment.context).deleteRow(fragment.context, id);
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(fragment.context);
        detailTable.deleteRowsByHistoryId(fragment.context, id);
        fragment.updateVisibility();
    }

    @Override
    public void onListChanged() {
        fragment.confirmDeleteAll();
    }
}
