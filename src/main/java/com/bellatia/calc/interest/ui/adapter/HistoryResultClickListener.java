/*
 * Opens the record menu when the results area of a history item is tapped. It forwards the row and
 * the item's full summary text to a HistoryMenuListener, which runs the chosen action.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

final class HistoryResultClickListener implements View.OnClickListener {
    final InterestHistoryAdapter adapter;
    final InterestHistoryRow row;
    final String memo;

    HistoryResultClickListener(InterestHistoryAdapter adapter, InterestHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final void onClick(View v) {
        // Index order must match HistoryMenuListener.onItemClick, where 0 edits the memo and 5
        // deletes the whole history.
        CharSequence menuItems[] = new CharSequence[] {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history),
        };
        DialogUtils.showListDialog(
                adapter.activity,
                adapter.context.getString(R.string.calculation_record),
                menuItems,
                new HistoryMenuListener(adapter, row, memo)
        );
    }
}
