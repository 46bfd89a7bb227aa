/*
 * Saves the target field's raw text as the last target amount on every change, including the
 * converted values that updateRateInfo writes into it.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class ToTextWatcher implements TextWatcher {
	final ExchangeFragment fragment;

    ToTextWatcher(ExchangeFragment exchangeFragment) {
        fragment = exchangeFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppPrefs.saveExchangeInputs(fragment.context, null, null, null, fragment.toEditText.getRawText());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
