/*
 * Tells the shopping adapter's listener that the add row was tapped, and does nothing when no
 * listener is set.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

final class ShoppingAddClickListener implements View.OnClickListener {
    // parent
    final ShoppingAddViewHolder viewHolder;
    final ShoppingListAdapter adapter;

    ShoppingAddClickListener(ShoppingAddViewHolder viewHolder, ShoppingListAdapter adapter) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (viewHolder.adapter.listener != null) {
            viewHolder.adapter.listener.onAddClicked();
        }
    }
}
