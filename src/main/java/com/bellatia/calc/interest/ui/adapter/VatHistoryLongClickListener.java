/*
 * Long-press handler for the row's touch area, opening the six-item calculation-record menu with
 * the row and summary bound at creation. The entries keep the order VatHistoryMenuListener
 * expects: memo, send to calculator, copy, send, delete this record and delete all. Returning true
 * consumes the event, so no click follows the long press.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.VatHistoryTable.VatHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

final class VatHistoryLongClickListener implements View.OnLongClickListener {
    final VatHistoryAdapter adapter;
    final VatHistoryRow row;
    final String text;

    VatHistoryLongClickListener(VatHistoryAdapter adapter, VatHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    public final boolean onLongClick(View v) {
        CharSequence[] menuItems = new CharSequence[] {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
                };

        String title = adapter.context.getString(R.string.calculation_record);
        DialogUtils.showListDialog(adapter.activity, title, menuItems, new VatHistoryMenuListener(adapter, row, text));
        return true;
    }
}
