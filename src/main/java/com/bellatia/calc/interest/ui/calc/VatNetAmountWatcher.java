/*
 * Saves the net amount field's raw text through saveVatValues whenever its text changes. The text
 * goes in the third value argument, with null in the other five, matching the rate, gross and
 * amount watchers.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class VatNetAmountWatcher implements TextWatcher {
    final VatFragment fragment;

    VatNetAmountWatcher(VatFragment vatFragment) {
        fragment = vatFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        AppPrefs.saveVatValues(fragment.appContext, null, null, fragment.netAmountEdit.getRawText(), null, null, null);
    }
}
