/*
 * Relays the shopping list adapter's events to the fragment. Edits refresh the totals, and the add
 * action appends a blank item. Removing an item deletes its table row, then reloads totals and the
 * adapter list.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.ShoppingDetailTable;
import com.bellatia.calc.interest.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.interest.ui.adapter.ShoppingListListener;

final class ShoppingAdapterListener implements ShoppingListListener {

    final ShoppingFragment fragment;

    ShoppingAdapterListener(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        fragment.updateSums();
    }

    @Override
    public void onAddClicked() {
        fragment.addNewItem();
    }

    @Override
    public void onItemRemoved(int position) {
        // position indexes fragment.detailRows, so it must match the adapter's order at the moment
        // of the call.
        ShoppingDetailTable.ShoppingDetailRow detailRow =
                (ShoppingDetailTable.ShoppingDetailRow) fragment.detailRows.get(position);

        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(fragment.context);
        detailTable.deleteRow(fragment.context, detailRow.id, detailRow.historyId);
        // updateSums reloads detailRows, so the totals leave out the removed row.
        fragment.updateSums();
        fragment.adapter.updateList();
    }
}
