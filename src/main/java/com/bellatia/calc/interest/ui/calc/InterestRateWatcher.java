/*
 * A text watcher that saves the interest rate field's raw text through AppPrefs.saveInterestValues
 * on every text change. The value goes in the sixth value slot with null in the rest. Only
 * onTextChanged does work.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class InterestRateWatcher implements TextWatcher {
	final InterestFragment fragment;

    InterestRateWatcher(InterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The saved value comes from getRawText() on the field, not from s.
        AppPrefs.saveInterestValues(fragment.context, null, null, null, null, null, fragment.interestRateEditText.getRawText(), null, null, null, null, null);
    }
}
