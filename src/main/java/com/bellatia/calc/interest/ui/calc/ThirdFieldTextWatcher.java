package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

/**
 * Saves the net amount on every change; the null arguments stand for the fields kept by the other
 * three watchers.
 */
final class ThirdFieldTextWatcher implements TextWatcher {
    final VatFragment fragment;

    ThirdFieldTextWatcher(VatFragment vatFragment) {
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
        AppPrefs.saveVatValues(fragment.appContext, null, null, fragment.netAmountEdit.getRawText(), null, null, null);
    }
}
