/*
 * Receives the history menu's send and delete choices, keyed by database id.
 */
package com.bellatia.calc.interest.ui.adapter;

public interface LoanHistoryListener {
	public void onSendToCalc(int historyId);
	public void onDeleteSelected(int historyId);	
	public void onDeleteAll();
}
