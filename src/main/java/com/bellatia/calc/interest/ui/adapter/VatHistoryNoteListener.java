/*
 * Applies a note typed for a VAT history row: it stores the note as the row's memo, saves the row
 * through VatHistoryTable, then has the adapter reload its list so the new memo shows.
 */
package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.calc.interest.db.VatHistoryTable;
import com.bellatia.libjee.ui.TextInputListener;

final class VatHistoryNoteListener implements TextInputListener {

    final VatHistoryAdapter host;
    final VatHistoryTable.VatHistoryRow row;

    VatHistoryNoteListener(VatHistoryAdapter host, VatHistoryTable.VatHistoryRow row) {
        this.host = host;
        this.row = row;
    }

    @Override
    public final void onInput(String note) {
        this.row.memo = note;
        VatHistoryTable.getInstance(host.context).updateRow(this.host.context, this.row);
        this.host.updateList();
    }
}
