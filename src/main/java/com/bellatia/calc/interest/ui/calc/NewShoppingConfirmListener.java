/*
 * Answers the new-list question through saveShopping: yes keeps the current list as history, no
 * discards it, and both start a fresh list.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.libjee.ui.ReviewShareListener;

final class NewShoppingConfirmListener implements ReviewShareListener {

    final ShoppingFragment fragment;

    NewShoppingConfirmListener(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onYes() {
        fragment.saveShopping(true);
    }

    @Override
    public void onNo() {
        fragment.saveShopping(false);
    }

}
