/*
 * Carries out the choice made in a VAT history row's menu, keyed by the entry's position in the
 * list the click listeners build. Editing the memo opens an input dialog whose result goes to
 * VatHistoryNoteListener. Copying and sharing use the summary text fixed when the row was bound.
 * Sending to the calculator and both deletes go through the adapter's VatHistoryListener with the
 * row id, and are skipped silently when no listener is set. Cancelling the menu does nothing.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.VatHistoryTable.VatHistoryRow;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ListDialogListener;
import com.bellatia.libjee.utils.DeviceUtils;

final class VatHistoryMenuListener implements ListDialogListener {
    final VatHistoryAdapter adapter;
    final VatHistoryRow row;
    final String text;

    VatHistoryMenuListener(VatHistoryAdapter adapter, VatHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onItemClick(int position) {
        switch (position) {
        case 0:
            DebugLog.info("VatHistoryAdapter", "popupSetMemo");
            // Edits the memo starting from its current value, with input limited to 50 characters.
            // VatHistoryNoteListener receives the result.
            DialogUtils.showInputDialog(adapter.activity, adapter.context.getString(R.string.menu_set_memo), row.memo, null, 50, adapter.context
                    .getString(android.R.string.ok), adapter.context.getString(android.R.string.cancel), new VatHistoryNoteListener(adapter, row));
            break;
        case 1:
            DebugLog.info("VatHistoryAdapter", "sendToCalc");
            if (adapter.listener != null) {
                adapter.listener.onSendToCalc(row.id);
            }
            break;
        case 2:
            DeviceUtils.copyToClipboard(text);
            Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
            break;
        // Passes the send label and the summary text to DialogUtils.shareText; unlike the copy
        // entry, no toast follows.
        case 3:
            DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), text);
            break;
        case 4:
            if (adapter.listener != null) {
                adapter.listener.onDeleteSelected(row.id);
            }
            break;
        case 5:
            if (adapter.listener != null) {
                adapter.listener.onDeleteAll();
            }
            break;
        }
    }

    @Override
    public final void onCancel() {
    }
}
