/*
 * Host callbacks for record-menu actions, keyed by history row id.
 */
package com.bellatia.calc.interest.ui.adapter;

public interface InterestHistoryListener {
    void onSendToCalc(int rowId);
    void onDeleteSelected(int rowId);
    void onDeleteAll();
}
