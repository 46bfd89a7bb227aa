/*
 * On each neck edit, converts the value to centimeters when the field is in inches and saves it
 * with two decimals in the ninth health preference slot.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.prefs.AppPrefs;

final class NeckWatcher implements TextWatcher {
    final HealthFragment owner;

    NeckWatcher(HealthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double neckInCm;
        // unit 0 is centimeters, otherwise inches
        boolean isCm = owner.neckUnit == 0;

        if (isCm) {
            // The number is read through the field's getValue, not parsed from the callback text.
            neckInCm = owner.neckEditText.getValue();
        } else {
            // Inches to meters, then to centimeters: 15 in becomes 0.381 m, then 38.1 cm.
            neckInCm = owner.neckEditText.getValue() * 0.0254d * 100d;
        }

        AppPrefs.setHealthValues(owner.context, null, null,
                null, null, null, null, null, null, NumberUtils.formatNumber(neckInCm, 2), null, null, null
        );
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
