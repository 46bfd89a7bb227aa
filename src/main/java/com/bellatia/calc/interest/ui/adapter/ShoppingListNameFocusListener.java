/*
 * Marks the name field as the focused field and shows the row's delete button only while that
 * field has focus.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.log.DebugLog;

final class ShoppingListNameFocusListener implements View.OnFocusChangeListener {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter listAdapter;

    ShoppingListNameFocusListener(ShoppingListViewHolder holder, ShoppingListAdapter listAdapter) {
        this.holder = holder;
        this.listAdapter = listAdapter;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        DebugLog.info("ShoppingListAdapter", "onFocusChange[name], pos: " + holder.getAdapterPosition() + ", focus: " + hasFocus);
        if (hasFocus) {
            // Losing focus leaves focusField unchanged; this listener only ever sets it to 1.
            holder.adapter.focusField = 1;
        }
        holder.deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
    }
}
