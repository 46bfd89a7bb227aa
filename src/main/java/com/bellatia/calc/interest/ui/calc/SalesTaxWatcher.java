/*
 * Saves the sales tax field's raw text to preferences on every edit, so TipFragment can restore it
 * on its next onViewCreated when restoring last input is turned on.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class SalesTaxWatcher implements TextWatcher {
    private final TipFragment tipFragment;

    SalesTaxWatcher(TipFragment tipFragment) {
        this.tipFragment = tipFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The value is read from the field, not from charSequence. It goes in the third slot
        // (bill, tip, tax, people), and the other slots get null.
        AppPrefs.setLastTipInputs(tipFragment.context, null, null, tipFragment.salesTaxEdit.getRawText(), null);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
