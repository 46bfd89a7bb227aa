package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

/**
 * Saves the gross amount on every change; the null arguments stand for fields this watcher does
 * not own.
 */
final class SecondFieldTextWatcher implements TextWatcher {
    final VatFragment fragment;

    SecondFieldTextWatcher(VatFragment vatFragment) {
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
        AppPrefs.saveVatValues(fragment.appContext, null, fragment.grossAmountEdit.getRawText(), null, null, null, null);
    }
}
