/*
 * Pairs a value with its index into the current unit-name array.
 */
package com.bellatia.calc.interest.ui.adapter;

public final class UnitItem {
    public UnitItem(int unitIndex, double value) {
        this.unitIndex = unitIndex;
        this.value = value;
    }
    
    int unitIndex;
    double value;
}
