/*
 * Opens the same six-item calculation-record menu as VatHistoryClickListener when the row's inputs
 * area is tapped. VatHistoryMenuListener decodes positions 0 to 5, so the entry order here has to
 * stay in step with its switch. The row and summary text passed in at bind time go unchanged into
 * that listener.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.VatHistoryTable.VatHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

final class VatHistoryInputsClickListener implements View.OnClickListener {
    final VatHistoryAdapter adapter;
    final VatHistoryRow row;
    final String text;

    VatHistoryInputsClickListener(VatHistoryAdapter adapter, VatHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    public final void onClick(View v) {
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
    }
}
