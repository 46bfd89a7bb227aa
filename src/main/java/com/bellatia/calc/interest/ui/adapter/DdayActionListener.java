/*
 * Callback with two hooks: a data-changed notice and an item selection by index.
 */
package com.bellatia.calc.interest.ui.adapter;

public interface DdayActionListener {
    void onDataChanged();
    void onItemSelected(int idx);
}
