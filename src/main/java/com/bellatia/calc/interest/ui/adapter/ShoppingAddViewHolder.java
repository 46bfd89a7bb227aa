/*
 * Holds the shopping list's add row and, on construction, makes a tap anywhere on it reach the
 * adapter's listener.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ShoppingAddViewHolder extends RecyclerView.ViewHolder {

    final ShoppingListAdapter adapter;

    public ShoppingAddViewHolder(ShoppingListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(new ShoppingAddClickListener(this, adapter));
    }
}
