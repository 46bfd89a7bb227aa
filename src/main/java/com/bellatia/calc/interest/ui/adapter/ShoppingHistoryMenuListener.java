/*
 * Carries out the choice picked in the record menu, where which is the index of the tapped label
 * in the arrays built by the click listeners. Choices 1, 4 and 5 only report to the adapter's
 * listener and do nothing when none is set. Choice 0 opens a memo input dialog whose result goes
 * to ShoppingHistoryMemoListener. Choices 2 and 3 copy or share the text built in getView.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ItemSelectListener;
import com.bellatia.libjee.utils.DeviceUtils;

final class ShoppingHistoryMenuListener implements ItemSelectListener {
    final ShoppingHistoryAdapter adapter;
    final ShoppingHistoryRow row;
    /**
     * Holds the whole share text built in getView (memo, date, totals and items), not just the
     * row's memo field.
     */
    final String memo;

    ShoppingHistoryMenuListener(ShoppingHistoryAdapter adapter, ShoppingHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final void onItemClick(int which) {
        switch (which) {
            case 0: // Memo
                DebugLog.info("ShoppingHistoryAdapter", "popupSetMemo");
                // The current memo pre-fills the input, and the confirmed text arrives in
                // ShoppingHistoryMemoListener.onInput.
                DialogUtils.showInputDialog(adapter.activity, adapter.context.getString(R.string.menu_set_memo),
                        row.memo, null, 50, adapter.context.getString(android.R.string.ok),
                        adapter.context.getString(android.R.string.cancel), new ShoppingHistoryMemoListener(adapter, row));
                break;
            case 1: // send to calc
                DebugLog.info("ShoppingHistoryAdapter", "sendToCalc");
                if (adapter.listener != null) {
                    // Passes the history row's id; the listener decides what sending to the
                    // calculator does.
                    adapter.listener.onSendToCalc(row.id);
                }
                break;
            case 2: // Copy to clipboard
                // Copies the full share text; the toast is shown right after the copy call.
                DeviceUtils.copyToClipboard(memo);
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;
            case 3: // Send
                DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), memo);
                break;
            case 4: // Delete selected
                if (adapter.listener != null) {
                    adapter.listener.onDeleteRow(row.id);
                }
                break;
            case 5: // Delete all calculation history
                if (adapter.listener != null) {
                    // This choice calls onListChanged with no row id, leaving the action to the
                    // listener.
                    adapter.listener.onListChanged();
                }
                break;
        }
    }

    /**
     * Cancelling the menu needs no action.
     */
    @Override
    public final void onCancel() {
    }
}
