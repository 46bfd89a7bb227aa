/*
 * Saves the tip percent field's raw text to preferences on every edit, so TipFragment can restore
 * it on its next onViewCreated when restoring last input is turned on.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class TipPercentWatcher implements TextWatcher {
    private final TipFragment tipFragment;

    TipPercentWatcher(TipFragment tipFragment) {
        this.tipFragment = tipFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The value is read from the field, not from charSequence. It goes in the second slot
        // (bill, tip, tax, people), and the other slots get null.
        AppPrefs.setLastTipInputs(tipFragment.context, null, tipFragment.tipPercentEdit.getRawText(), null, null);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
