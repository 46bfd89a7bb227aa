/*
 * Saves the gross amount field's raw text through saveVatValues on each text change. The text goes
 * in the second value argument, with null in the other five, beside matching watchers for rate,
 * net and amount.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class VatGrossAmountWatcher implements TextWatcher {
    final VatFragment fragment;

    VatGrossAmountWatcher(VatFragment vatFragment) {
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
        AppPrefs.saveVatValues(fragment.appContext, null, fragment.grossAmountEdit.getRawText(), null, null, null, null);
    }
}
