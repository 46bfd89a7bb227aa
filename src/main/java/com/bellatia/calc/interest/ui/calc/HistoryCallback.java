/*
 * Handles actions from a calculation history list for CalcHistoryFragment. It sends an expression
 * and its result to the basic calculator in MainActivity and shows the content, deletes one row
 * from CalcHistoryTable and refreshes the views, or asks for confirmation before deleting
 * everything.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.CalcHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.CalcHistoryListener;

final class HistoryCallback implements CalcHistoryListener {
	final CalcHistoryFragment historyFragment;

	HistoryCallback(CalcHistoryFragment f) {
		historyFragment = f;
	}

	@Override
	public void onSendToCalc(String exp, String result) {
		MainActivity mainActivity = (MainActivity) historyFragment.getHostActivity();
		// With no host activity, nothing is sent.
		if (mainActivity == null)
			return;

		mainActivity.updateBasicFragment(exp, result);
		mainActivity.showContent();
	}

	@Override
	public void onDelete(int id) {
		CalcHistoryTable.getInstance(historyFragment.context).delete(historyFragment.context, id);
		historyFragment.updateViews();
	}

	@Override
	public void onDeleteAll() {
		historyFragment.confirmDelete();
	}
}
