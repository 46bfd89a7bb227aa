/*
 * On every change to the source amount, saves its raw text as the last source amount and switches
 * the keypad's result state. The state is 0 when the text is an empty number and 1 otherwise,
 * which decides what RESULT does in ExchangeKeypadListener.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.prefs.AppPrefs;

final class FromTextWatcher implements TextWatcher {
	final ExchangeFragment fragment;

    FromTextWatcher(ExchangeFragment exchangeFragment) {
        fragment = exchangeFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        AppPrefs.saveExchangeInputs(fragment.context, null, fragment.fromEditText.getRawText(), null, null);

        String text = fragment.fromEditText.getRawText();
        // The null check lets the watcher run even if the keypad has not been found.
        if (fragment.keypadView != null) {
            if (NumberUtils.isEmptyNumber(text)) {
                fragment.keypadView.setResultState(0);
            } else {
                fragment.keypadView.setResultState(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }
}
