/*
 * On each selection in the source spinner, saves the newly selected code as the last source code
 * and recomputes the conversion, handing the list to the adapter again.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.widget.AdapterView;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;

final class FromSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ExchangeFragment fragment;

	FromSpinnerListener(ExchangeFragment f) {
		fragment = f;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemSelected(AdapterView av, View arg1, int arg2, long arg3) {
		DebugLog.info("ExchangeFragment", "fromSpinner onItemSelected: " + fragment.getFromCode());
		// Only the source code is passed, with null for the other three inputs.
		AppPrefs.saveExchangeInputs(fragment.context, fragment.getFromCode(), null, null, null);
		fragment.updateRateInfo(true);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// do nothing
	}
}
