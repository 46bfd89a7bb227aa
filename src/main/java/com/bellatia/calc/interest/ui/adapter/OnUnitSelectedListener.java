/*
 * Receives the index of the unit chosen through the first entry of a unit row's menu.
 */
package com.bellatia.calc.interest.ui.adapter;

public interface OnUnitSelectedListener {
    public abstract void onUnitSelected(int unitIndex);
}
