/*
 * On each selection in the target spinner, saves the newly selected code as the last target code
 * and recomputes the conversion, handing the list to the adapter again.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.widget.AdapterView;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;

final class ToSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ExchangeFragment fragment;

	ToSpinnerListener(ExchangeFragment f) {
		fragment = f;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		DebugLog.info("ExchangeFragment", "toSpinner onItemSelected: " + fragment.getToCode());
		// Only the target code is passed, with null for the other three inputs.
		AppPrefs.saveExchangeInputs(fragment.context, null, null, fragment.getToCode(), null);
		fragment.updateRateInfo(true);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
