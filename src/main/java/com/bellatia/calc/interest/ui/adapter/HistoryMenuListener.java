/*
 * Carries out the action picked from a history item's record menu. It holds the adapter for its
 * contexts and host listener, plus the row whose id and memo the actions use. It also holds the
 * item's full summary text. Each position either opens a memo editor, copies or shares that text,
 * or forwards the row id to the host.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.InterestHistoryTable;
import com.bellatia.calc.interest.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ListDialogListener;
import com.bellatia.libjee.utils.DeviceUtils;

final class HistoryMenuListener implements ListDialogListener {

    final InterestHistoryAdapter adapter;
    final InterestHistoryTable.InterestHistoryRow row;
    /**
     * Holds the full summary built by InterestHistoryAdapter.getView (memo, date, inputs and
     * results), not row.memo; copy and share send this text.
     */
    final String memo;

    HistoryMenuListener(InterestHistoryAdapter adapter, InterestHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final void onItemClick(int position) {
        // Positions outside 0 to 5 match no case and are ignored.
        switch (position) {
            case 0:
                DebugLog.info("InterestHistoryAdapter", "popupSetMemo");
                // The editor is prefilled with the row's current memo, and MemoInputListener saves
                // the entered text and reloads the list.
                DialogUtils.showInputDialog(
                        adapter.activity,
                        adapter.context.getString(R.string.menu_set_memo),
                        row.memo,
                        null,
                        50,
                        adapter.context.getString(android.R.string.ok),
                        adapter.context.getString(android.R.string.cancel),
                        new MemoInputListener(adapter, row)
                );
                break;
            case 1:
                DebugLog.info("InterestHistoryAdapter", "sendToCalc");
                // Host actions run only after InterestHistoryAdapter.setListener; with no listener
                // set, choosing this entry does nothing.
                if (adapter.listener != null)
                    adapter.listener.onSendToCalc(row.id);
                break;
            case 2:
                DeviceUtils.copyToClipboard(memo);
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success,
                        Toast.LENGTH_SHORT).show();
                break;
            case 3:
                DialogUtils.shareText(
                        adapter.activity,
                        adapter.context.getString(R.string.menu_send),
                        memo
                );
                break;
            case 4:
                if (adapter.listener != null)
                    adapter.listener.onDeleteSelected(row.id);
                break;
            case 5:
                if (adapter.listener != null)
                    adapter.listener.onDeleteAll();
                break;
        }
    }

    /**
     * Dismissing the menu leaves the row and the list unchanged.
     */
    @Override
    public final void onCancel() {
    }
}
