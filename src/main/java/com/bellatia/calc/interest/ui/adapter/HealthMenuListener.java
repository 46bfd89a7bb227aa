/*
 * Carries out the action chosen from the health row menu, keyed by its zero-based index. Index 0
 * opens a memo input dialog, 2 copies and 3 shares the item's memo text, and 1, 4 and 5 are
 * forwarded to the adapter's HealthActionListener. Indices outside 0 to 5, and cancelling, do
 * nothing.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.HealthHistoryTable.HealthHistoryRow;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ListDialogListener;
import com.bellatia.libjee.utils.DeviceUtils;

final class HealthMenuListener implements ListDialogListener {

    final HealthHistoryAdapter adapter;
    final HealthHistoryRow row;
    final String memo;

    HealthMenuListener(HealthHistoryAdapter adapter, HealthHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final void onItemClick(int which) {
        switch (which) {
            case 0: {
                DebugLog.info("HealthHistoryAdapter", "popupSetMemo");
                // HealthMemoListener handles the entered text by saving it to the row and
                // reloading the list.
                DialogUtils.showInputDialog(adapter.activity,
                        adapter.context.getString(R.string.menu_set_memo), row.memo,
                        null, 50, adapter.context.getString(android.R.string.ok),
                        adapter.context.getString(android.R.string.cancel),
                        new HealthMemoListener(adapter, row));
                break;
            }
            case 1: {
                DebugLog.info("HealthHistoryAdapter", "sendToCalc");
                // The host listener is optional; without one, the send, delete and last menu
                // actions are silently ignored.
                if (adapter.listener != null) {
                    adapter.listener.onSendToCalc(row.id);
                }
                break;
            }
            case 2:
                // Copies the full inputs-and-results text built in getView, then confirms with a
                // short toast.
                DeviceUtils.copyToClipboard(memo);
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                DialogUtils.shareText(adapter.activity,
                        adapter.context.getString(R.string.menu_send),
                        memo);
                break;
            case 4:
                // The row's database id is passed, not its list position.
                if (adapter.listener != null) {
                    adapter.listener.onDelete(row.id);
                }
                break;
            case 5:
                if (adapter.listener != null) {
                    adapter.listener.onDataChanged();
                }
                break;
        }
    }

    @Override
    public final void onCancel() {
    }
}
