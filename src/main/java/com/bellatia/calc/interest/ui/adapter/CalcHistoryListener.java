package com.bellatia.calc.interest.ui.adapter;

/**
 * Callbacks to the calc history screen for refresh, a changed calc type and name, and item
 * removal.
 */
public interface CalcHistoryListener {

    void onRefresh();

    void onChanged(String calcType, String name);

    void onItemRemoved(int position);

}
