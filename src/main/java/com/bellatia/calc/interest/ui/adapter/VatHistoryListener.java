package com.bellatia.calc.interest.ui.adapter;

/**
 * Callbacks from the VAT history list: delete all, send a row to the calculator, and delete a
 * row, by row id.
 */
public interface VatHistoryListener {

    void onDeleteAll();

    void onSendToCalc(int rowId);

    void onDeleteSelected(int rowId);

}
