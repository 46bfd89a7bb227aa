/*
 * Writes the extra discount field's raw text to AppPrefs on every text change.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class DiscountExtraRateWatcher implements TextWatcher {

    private final DiscountFragment fragment;

    DiscountExtraRateWatcher(final DiscountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the sixth argument after the context carries a value, taken from getRawText rather
        // than s; the others are null.
        AppPrefs.saveDiscountInputs(fragment.appContext, null, null, null, null, null, fragment.discountExtraEdit.getRawText(), null, null, null);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
