/*
 * Single callback fired after stored rows change; no details of the change are passed.
 */
package com.bellatia.calc.interest.ui.calc;

public interface DataChangeListener {
    void onDataChanged();
}
