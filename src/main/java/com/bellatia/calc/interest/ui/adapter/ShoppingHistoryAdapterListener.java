/*
 * Callbacks through which the history menu reports the chosen action to the screen that hosts the
 * list.
 */
package com.bellatia.calc.interest.ui.adapter;

public interface ShoppingHistoryAdapterListener {
    void onListChanged();
    void onSendToCalc(int detailId);
    void onDeleteRow(int detailId);
}
