/*
 * Host callbacks for fuel history: a data change, send-to-calc and delete by row.
 */
package com.bellatia.calc.interest.ui.adapter;

public interface FuelActionListener {
    void onDataChanged();

    void onSendToCalc(int row);

    void onDelete(int row);
}
