/*
 * Opens the action menu for a tip history record on a long press of its results column, using the
 * row and text captured in getView.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.TipHistoryTable.TipHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

final class TipHistoryResultLongClickListener implements View.OnLongClickListener {
    // parents
    final TipHistoryAdapter adapter;

    // data
    final String text;
    final TipHistoryRow row;
    TipHistoryResultLongClickListener(TipHistoryAdapter adapter, TipHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Same six labels in the same order as the other item listeners, because
        // TipHistoryMenuListener reads only the chosen position.
        CharSequence[] items = { adapter.context.getString(R.string.menu_set_memo)
                , adapter.context.getString(R.string.menu_send_to_calc)
                , adapter.context.getString(R.string.menu_copy_to_clipboard)
                , adapter.context.getString(R.string.menu_send)
                , adapter.context.getString(R.string.menu_delete_selected)
                , adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items, new TipHistoryMenuListener(adapter, row, text));
        // Consuming the long press with true keeps the view from firing a click afterwards.
        return true;
    }
}
