/*
 * Saves the tax-rate field's raw text on every change by calling AppPrefs.saveInterestValues with
 * only the tax-rate argument set and all others null.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class InterestTaxRateWatcher implements TextWatcher {
    final InterestFragment owner;

    InterestTaxRateWatcher(InterestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppPrefs.saveInterestValues(owner.context, null, null, null, null, null, null, owner.taxRateEditText.getRawText(), null, null, null, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
