/*
 * Handles a shopping row's delete button: it reports the removal to the adapter's listener,
 * chooses which row to focus next, then notifies the adapter of the removal and of the focused
 * row.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.log.DebugLog;

final class ShoppingDeleteClickListener implements View.OnClickListener {
    // parents
    final ShoppingListAdapter adapter;
    final ShoppingListViewHolder holder;

    ShoppingDeleteClickListener(ShoppingListViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        int position = holder.getAdapterPosition();

        holder.adapter.items.get(position);

        if (holder.adapter.listener != null) {
            holder.adapter.listener.onItemRemoved(position);
        }

        // At or past the adapter's count, focus moves back one row, e.g. count 3 and position 3
        // gives focus 2; otherwise the row now at that position gets focus.
        if (position >= holder.adapter.count) {
            holder.adapter.focusIndex = position - 1;
        } else {
            holder.adapter.focusIndex = position;
        }

        holder.adapter.notifyItemRemoved(position);
        holder.adapter.notifyItemChanged(holder.adapter.focusIndex);
        DebugLog.info("ShoppingListAdapter", "del on click, position: " + position + ", next pos: " + holder.adapter.focusIndex);
    }

}
