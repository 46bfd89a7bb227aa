/*
 * Host callbacks for sending or deleting a tip history row and for data changes.
 */
package com.bellatia.calc.interest.ui.adapter;

public interface TipHistoryListener {
    public void onItemSendToCalc(int rowId);
    public void onItemDeleted(int rowId);
    public void onDataChanged();
}
