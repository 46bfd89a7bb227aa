/*
 * Carries out actions from the tip history list. A row can be sent back to the calculator through
 * the host activity, deleted on its own, or turned into a request to clear the whole history.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.TipHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;

final class TipHistoryActionHandler implements com.bellatia.calc.interest.ui.adapter.TipHistoryListener {
    private final TipHistoryFragment historyFragment;

    TipHistoryActionHandler(TipHistoryFragment historyFragment) {
        this.historyFragment = historyFragment;
    }

    @Override
    public final void onItemSendToCalc(int rowId) {
        // With no host activity the request is dropped. Otherwise the row is loaded into the tip
        // screen and the content is shown.
        MainActivity activity = (MainActivity) historyFragment.getHostActivity();
        if (activity == null) {
            return;
        }
        activity.loadTipHistory(rowId);
        activity.showContent();
    }

    @Override
    public final void onItemDeleted(int rowId) {
        // Deletes one row by id and then refreshes the list, so the empty text and the delete
        // button follow the new count.
        TipHistoryTable.getInstance(historyFragment.context).delete(historyFragment.context, rowId);
        historyFragment.refreshHistory();
    }

    @Override
    public final void onDataChanged() {
        // Opens the clear-all confirmation, which TipHistoryFragment shows only when the table has
        // rows.
        historyFragment.confirmClearHistory();
    }
}
