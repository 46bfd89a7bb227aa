/*
 * On each hip edit, converts the value to centimeters when the field is in inches and saves it
 * with two decimals in the eleventh health preference slot.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.prefs.AppPrefs;

final class HipWatcher implements TextWatcher {
    final HealthFragment owner;

    HipWatcher(HealthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double hipCm;
        // unit 0 is centimeters, otherwise inches
        boolean isCm = owner.hipUnit == 0;

        if (isCm) {
            // The number comes from the field's getValue, not from the callback text.
            hipCm = owner.hipEditText.getValue();
        } else {
            // Inches times 0.0254 gives meters and times 100 gives centimeters: 36 in becomes
            // 0.9144 m, then 91.44 cm.
            hipCm = owner.hipEditText.getValue() * 0.0254d * 100d;
        }

        AppPrefs.setHealthValues(owner.context, null, null,
                null, null, null, null, null, null, null, null, NumberUtils.formatNumber(hipCm, 2), null
        );
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
