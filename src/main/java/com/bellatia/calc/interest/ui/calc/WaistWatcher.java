/*
 * On each waist edit, converts the value to centimeters when the field is in inches and saves it
 * with two decimals in the seventh health preference slot.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.prefs.AppPrefs;

final class WaistWatcher implements TextWatcher {
    final HealthFragment owner;

    WaistWatcher(HealthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double waistInCm;
        // unit 0 is centimeters, otherwise inches
        boolean isCm = owner.waistUnit == 0;

        if (isCm) {
            // Takes the field's getValue rather than parsing the callback text.
            waistInCm = owner.waistEditText.getValue();
        } else {
            // Inches to meters, then to centimeters: 32 in becomes 0.8128 m, then 81.28 cm.
            waistInCm = owner.waistEditText.getValue() * 0.0254d * 100d;
        }

        AppPrefs.setHealthValues(owner.context, null, null,
                null, null, null, null, NumberUtils.formatNumber(waistInCm, 2), null, null, null, null, null
        );
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
