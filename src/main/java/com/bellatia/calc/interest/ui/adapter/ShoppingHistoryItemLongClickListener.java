/*
 * Opens the same six-choice record menu as a plain tap, but for a long press on an entry's touch
 * area.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

final class ShoppingHistoryItemLongClickListener implements View.OnLongClickListener {
    final ShoppingHistoryAdapter adapter;
    final ShoppingHistoryRow row;
    final String memo;

    ShoppingHistoryItemLongClickListener(ShoppingHistoryAdapter adapter, final ShoppingHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Same labels in the same order as the click listeners, because
        // ShoppingHistoryMenuListener maps choices by index.
        CharSequence[] items = new CharSequence[] {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history),
        };
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record),
                items, new ShoppingHistoryMenuListener(adapter, row, memo));
        // Returning true consumes the long press, so the view does not also run its click listener
        // when the finger lifts.
        return true;
    }
}
