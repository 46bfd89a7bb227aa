/*
 * On confirm, deletes every detail row of the current history entry, refreshes the adapter and
 * totals, and adds one blank item. The history row itself stays.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.ShoppingDetailTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class ShoppingDeleteAllConfirmListener implements ConfirmCallback {

    final ShoppingFragment fragment;

    ShoppingDeleteAllConfirmListener(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(fragment.context);
        // shoppingRow keeps its id, so addNewItem below can attach the new blank item to the same
        // entry.
        detailTable.deleteRowsByHistoryId(fragment.context, fragment.shoppingRow.id);

        fragment.adapter.updateList();
        fragment.adapter.notifyDataSetChanged();
        fragment.updateSums();

        fragment.addNewItem();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
