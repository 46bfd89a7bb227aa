/*
 * Moves the cursor of a cost field to the end of its text; ShoppingListCostTouchListener posts it
 * to run after the touch has been handled.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.widget.EditText;

final class ShoppingListCaretToEndRunnable implements Runnable {
    final ShoppingListCostTouchListener touchListener;
    final EditText text;

    ShoppingListCaretToEndRunnable(ShoppingListCostTouchListener touchListener, EditText text) {
        this.touchListener = touchListener;
        this.text = text;
    }

    public final void run() {
        text.setSelection(text.getText().length());
    }
}
