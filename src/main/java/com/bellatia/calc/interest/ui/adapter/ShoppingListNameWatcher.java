/*
 * Writes name edits back to the item row and to ShoppingDetailTable as the user types.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.db.ShoppingDetailTable;
import com.bellatia.calc.interest.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.interest.log.DebugLog;

final class ShoppingListNameWatcher implements TextWatcher {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter listAdapter;

    ShoppingListNameWatcher(ShoppingListViewHolder holder, ShoppingListAdapter listAdapter) {
        this.holder = holder;
        this.listAdapter = listAdapter;
    }

    @Override
    public final void afterTextChanged(Editable s) {}
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set by bindItemViewHolder arrives while the field is unfocused, so this return
        // keeps a bind from writing to the database.
        if (holder.nameEditText.isFocused() == false)
            return;

        DebugLog.info("ShoppingListAdapter", "onTextChanged: name");
        // The position is read per change, so the edit goes to whichever item the holder is bound
        // to at that moment.
        int pos = holder.getAdapterPosition();
        ShoppingDetailRow row = (ShoppingDetailRow) holder.adapter.items.get(pos);
        // Skips the write when the text already equals the stored name, such as when the same text
        // is set again.
        if (row.name.equals(s.toString()) == false) {
            row.name = s.toString();
            ShoppingDetailTable.getInstance(holder.adapter.context).updateRow(holder.adapter.context, row);
        }
    }
}
