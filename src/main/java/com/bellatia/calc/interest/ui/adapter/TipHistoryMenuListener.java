/*
 * Carries out the action picked from a tip history row's six-item menu, using the row and text
 * captured when the row was bound. The position indexes the label array built by the item
 * listeners. Sending, deleting and clearing go through the adapter's listener and are skipped when
 * none is set. Memo editing, copying and sharing are handled here.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.TipHistoryTable.TipHistoryRow;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ListDialogListener;
import com.bellatia.libjee.utils.DeviceUtils;

final class TipHistoryMenuListener implements ListDialogListener {
    // parents
    final TipHistoryAdapter adapter;

    // data
    final TipHistoryRow row;
    final String text;

    TipHistoryMenuListener(TipHistoryAdapter adapter, TipHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onItemClick(int position) {
        switch (position) {
        // Opens a text dialog prefilled with the row's current memo; on OK the memo listener saves
        // it and refreshes the list.
        case 0: // 메모 입력
            DebugLog.info("TipHistoryAdapter", "popupSetMemo");
            DialogUtils.showInputDialog(adapter.activity, adapter.context.getString(R.string.menu_set_memo), row.memo, null, 50,
                    adapter.context.getString(android.R.string.ok),
                    adapter.context.getString(android.R.string.cancel),
                    new TipHistoryMemoListener(adapter, row)
            );
            break;
        // Sending and deleting pass the row's id so the host can find the stored record.
        case 1: // 계산기로 전송
            DebugLog.info("TipHistoryAdapter", "sendToCalc");
            if (adapter.listener != null) {
                adapter.listener.onItemSendToCalc(row.id);
            }
            break;
        case 2: // 클립보드로 복사
            // The copied and shared text is the snapshot from getView, with memo, date, inputs and
            // results.
            DeviceUtils.copyToClipboard(text);
            Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
            break;
        case 3: // 보내기
            DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), text);
            break;
        case 4: // 삭제
            if (adapter.listener != null) {
                adapter.listener.onItemDeleted(row.id);
            }
            break;
        // The last entry only reports onDataChanged to the host; nothing is deleted here.
        case 5: // 전체삭제
            if (adapter.listener != null) {
                adapter.listener.onDataChanged();
            }
            break;
        }
    }

    /**
     * Dismissing the menu takes no action.
     */
    @Override
    public final void onCancel() {

    }

}
