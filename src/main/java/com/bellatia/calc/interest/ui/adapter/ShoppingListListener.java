/*
 * Callbacks from the shopping list to its host for removals, adds and edits.
 */
package com.bellatia.calc.interest.ui.adapter;

public interface ShoppingListListener {
    void onItemRemoved(int position);
    void onAddClicked();
    void onDataChanged();
}
