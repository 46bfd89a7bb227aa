/*
 * Saves the VAT amount field's raw text to preferences on every text change. The text goes in the
 * fourth of the six value arguments of saveVatValues, with null in the other five. onTextChanged
 * also fires for edits made in code.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class VatAmountWatcher implements TextWatcher {
    final VatFragment fragment;

    VatAmountWatcher(VatFragment vatFragment) {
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
        AppPrefs.saveVatValues(fragment.appContext, null, null, null, fragment.vatAmountEdit.getRawText(), null, null);
    }
}
