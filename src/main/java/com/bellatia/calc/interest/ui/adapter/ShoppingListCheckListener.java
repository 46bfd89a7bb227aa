/*
 * Saves an item's checked state when its checkbox is tapped. The holder's current position picks
 * the item, the row is changed in place and written to ShoppingDetailTable, and then the list
 * listener is told.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.bellatia.calc.interest.db.ShoppingDetailTable;
import com.bellatia.calc.interest.db.ShoppingDetailTable.ShoppingDetailRow;

final class ShoppingListCheckListener implements View.OnClickListener {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter listAdapter;

    ShoppingListCheckListener(ShoppingListViewHolder holder, ShoppingListAdapter listAdapter) {
        this.holder = holder;
        this.listAdapter = listAdapter;
    }

    @Override
    public final void onClick(View v) {
        // Read at click time, so the right item is found even if rows above it have moved since
        // the holder was bound.
        int pos = holder.getAdapterPosition();
        ShoppingDetailRow row = (ShoppingDetailRow) holder.adapter.items.get(pos);
        row.checked = ((CheckBox) v).isChecked();
        ShoppingDetailTable.getInstance(holder.adapter.context).updateRow(holder.adapter.context, row);
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onDataChanged();
        }
    }
}
