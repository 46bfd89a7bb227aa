/*
 * Saves the VAT rate field's raw text on each text change, as the first value argument of
 * saveVatValues with null for the other five. Because onTextChanged also fires for changes made in
 * code, clearing the field also triggers a save.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class VatRateWatcher implements TextWatcher {
    final VatFragment fragment;

    VatRateWatcher(VatFragment vatFragment) {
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
        AppPrefs.saveVatValues(fragment.appContext, fragment.vatRateEdit.getRawText(), null, null, null, null, null);
    }
}
