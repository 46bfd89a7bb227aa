/*
 * Confirm-dialog callback that deletes every checked item of the current shopping list from the
 * detail table, then refreshes the fragment's adapter and totals. If no items remain, a new blank
 * item is added; otherwise the keyboard is hidden. Cancel and dismiss do nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.ShoppingDetailTable;
import com.bellatia.calc.interest.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.libjee.ui.ConfirmCallback;
import com.bellatia.libjee.utils.DeviceUtils;

final class DeleteSelConfirmListener implements ConfirmCallback {

    final ShoppingFragment fragment;

    DeleteSelConfirmListener(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // Goes backwards over checked items. updateSums reloads detailRows before the size check
        // below.
        for (int index = fragment.detailRows.size() - 1; index >= 0; index--) {
            ShoppingDetailTable.ShoppingDetailRow detailRow =
                    (ShoppingDetailTable.ShoppingDetailRow) fragment.detailRows.get(index);
            if (detailRow.checked) {
                ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(fragment.context);
                // Only the table changes here; fragment.detailRows keeps its old contents until
                // updateSums reloads it, so every index in the loop stays valid.
                detailTable.deleteRow(fragment.context, detailRow.id , detailRow.historyId);
            }
        }
        fragment.adapter.updateList();
        fragment.adapter.notifyDataSetChanged();
        fragment.updateSums();

        // An emptied list gets one blank item so the screen is not left without a row to type
        // into.
        if (fragment.detailRows.size() == 0)
            fragment.addNewItem();
        else
            DeviceUtils.hideKeyboard(fragment.getAttachedActivity().getCurrentFocus());
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
