/*
 * Saves the number-of-people field's raw text to preferences on every edit, so TipFragment can
 * restore it on its next onViewCreated when restoring last input is turned on.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class NumPeopleWatcher implements TextWatcher {
    private final TipFragment tipFragment;

    NumPeopleWatcher(TipFragment tipFragment) {
        this.tipFragment = tipFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The value is read from the field, not from charSequence. It goes in the fourth slot
        // (bill, tip, tax, people), and the first three get null.
        AppPrefs.setLastTipInputs(tipFragment.context, null, null, null, tipFragment.numPeopleEdit.getRawText());
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
