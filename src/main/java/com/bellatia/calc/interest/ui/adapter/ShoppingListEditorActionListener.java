/*
 * Handles the keyboard action of a cost field: pressing Next on the last item row asks the list
 * listener to add an item.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bellatia.calc.interest.log.DebugLog;

final class ShoppingListEditorActionListener implements TextView.OnEditorActionListener {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter listAdapter;

    ShoppingListEditorActionListener(ShoppingListViewHolder holder, ShoppingListAdapter listAdapter) {
        this.holder = holder;
        this.listAdapter = listAdapter;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        DebugLog.info("ShoppingListAdapter", "onEditorAction, actionId: " + actionId);
        // For example, with count 3, only the holder at position 2 calls onAddClicked; on other
        // rows, Next gets only the default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT && holder.getAdapterPosition() == holder.adapter.count - 1) {
            if (holder.adapter.listener != null) {
                holder.adapter.listener.onAddClicked();
            }
        }
        // Returns false so the default handling of the action, such as moving focus, still takes
        // place.
        return false;
    }
}
