/*
 * Opens the record menu when an entry's touch area is tapped. The labels are built in the order
 * that ShoppingHistoryMenuListener's switch indexes, so adding or moving a label means changing
 * both places.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

final class ShoppingHistoryItemClickListener implements View.OnClickListener {
    final ShoppingHistoryAdapter adapter;
    final ShoppingHistoryRow row;
    final String memo;

    ShoppingHistoryItemClickListener(ShoppingHistoryAdapter adapter, final ShoppingHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final void onClick(View v) {
        // Each label's array index is the value passed back as which: 0 for the memo label through
        // 5 for the delete-all label.
        CharSequence[] items = new CharSequence[] {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history),
        };

        // The dialog is shown on the Activity rather than the application context, since a dialog
        // needs a window to attach to.
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record),
                items, new ShoppingHistoryMenuListener(adapter, row, memo));
    }
}
