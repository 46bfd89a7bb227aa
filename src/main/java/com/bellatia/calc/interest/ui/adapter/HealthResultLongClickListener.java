/*
 * Handles a long press on the results area of a health history item by showing the six-action row
 * menu. The chosen index is handed to a HealthMenuListener that holds this row and the item's memo
 * text.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.HealthHistoryTable.HealthHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

final class HealthResultLongClickListener implements View.OnLongClickListener {

    final HealthHistoryAdapter adapter;
    final HealthHistoryRow row;
    final String memo;

    HealthResultLongClickListener(HealthHistoryAdapter adapter, HealthHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The index of each label is what HealthMenuListener switches on, so this order must match
        // its cases.
        CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };

        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items,
                new HealthMenuListener(adapter, row, memo));
        // Returning true marks the long press as handled, so no click follows it.
        return true;
    }
}
