/*
 * Marks the cost field as the focused field and shows the row's delete button only while that
 * field has focus.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.log.DebugLog;

final class ShoppingListCostFocusListener implements View.OnFocusChangeListener {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter listAdapter;

    ShoppingListCostFocusListener(ShoppingListViewHolder holder, ShoppingListAdapter listAdapter) {
        this.holder = holder;
        this.listAdapter = listAdapter;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        DebugLog.info("ShoppingListAdapter", "onFocusChange[cost], pos: " + holder.getAdapterPosition() + ", focus: " + hasFocus);
        if (hasFocus) {
            // Losing focus leaves focusField unchanged; this listener only ever sets it to 2.
            holder.adapter.focusField = 2;
        }
        holder.deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
    }
}
