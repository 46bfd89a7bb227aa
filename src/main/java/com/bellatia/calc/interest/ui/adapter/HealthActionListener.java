/*
 * Host callbacks from the health menu; onSendToCalc and onDelete receive row.id.
 */
package com.bellatia.calc.interest.ui.adapter;

public interface HealthActionListener {
    void onDataChanged();

    void onSendToCalc(int row);

    void onDelete(int row);
}
