/*
 * A text watcher that saves the initial deposit field's raw text through
 * AppPrefs.saveInterestValues on each text change. The value goes in the ninth value slot and
 * every other slot is null. Only onTextChanged acts; the other hooks are empty.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class InterestInitialDepositWatcher implements TextWatcher {
	final InterestFragment fragment;

    InterestInitialDepositWatcher(InterestFragment interestFragment) {
        fragment = interestFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The value comes from getRawText() on the field rather than from s.
        AppPrefs.saveInterestValues(fragment.context, null, null, null, null, null, null, null, null, fragment.initialDepositEditText.getRawText(), null, null);
    }
}
