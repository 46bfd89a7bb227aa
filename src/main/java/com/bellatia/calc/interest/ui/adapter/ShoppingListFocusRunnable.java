/*
 * Shows the soft keyboard for a holder's name field; bindItemViewHolder posts it after requesting
 * focus on that field.
 */
package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.libjee.utils.DeviceUtils;

final class ShoppingListFocusRunnable implements Runnable {
    final ShoppingListAdapter listAdapter;
    final ShoppingListViewHolder holder;

    ShoppingListFocusRunnable(ShoppingListAdapter listAdapter, ShoppingListViewHolder holder) {
        this.listAdapter = listAdapter;
        this.holder = holder;
    }

    @Override
    public final void run() {
        DeviceUtils.showKeyboard(holder.nameEditText);
    }
}
