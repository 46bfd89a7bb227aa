/*
 * When a finger lifts from a cost field, posts a move of the cursor to the end so it sits after
 * the existing price.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class ShoppingListCostTouchListener implements View.OnTouchListener {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter listAdapter;

    ShoppingListCostTouchListener(ShoppingListViewHolder holder, ShoppingListAdapter listAdapter) {
        this.holder = holder;
        this.listAdapter = listAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                final EditText edittext = (EditText) v;
                // Posting delays the move until after the EditText has handled the same touch and
                // placed the cursor itself.
                edittext.post(new ShoppingListCaretToEndRunnable(this, edittext));
                break;
            default:
                break;
        }

        // Returning false lets the EditText still handle the touch normally.
        return false;
    }
}
