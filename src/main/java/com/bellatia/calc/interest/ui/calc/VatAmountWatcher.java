package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

/**
 * Saves the VAT amount on every change; the null arguments belong to the rate, gross and net
 * watchers.
 */
final class VatAmountWatcher implements TextWatcher {
    final VatFragment fragment;

    VatAmountWatcher(VatFragment vatFragment) {
        fragment = vatFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        AppPrefs.saveVatValues(fragment.appContext, null, null, null, fragment.vatAmountEdit.getRawText(), null, null);
    }
}
