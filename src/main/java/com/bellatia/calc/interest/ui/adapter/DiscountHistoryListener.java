/*
 * Callbacks keyed by row id for deleting or resending a row, plus a data-changed notice.
 */
package com.bellatia.calc.interest.ui.adapter;

public interface DiscountHistoryListener {
	void onDelete(int rowId);
	void onSendToCalc(int rowId);
	void onDataChanged();
}
