package com.bellatia.calc.interest.ui.adapter;

/**
 * Callbacks to the calc history screen to delete all, send an expression and its memo to the
 * calculator, and delete a row by id.
 */
public interface CalcHistoryListener {

    void onDeleteAll();

    void onSendToCalc(String expression, String memo);

    void onDelete(int rowId);

}
