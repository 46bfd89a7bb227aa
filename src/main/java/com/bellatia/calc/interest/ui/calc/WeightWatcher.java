/*
 * On each weight edit, converts the value to kilograms when the field is in pounds and saves it
 * with two decimals in the fifth health preference slot.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;

final class WeightWatcher implements TextWatcher {
    final HealthFragment owner;

    WeightWatcher(HealthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // unit 0 is kilograms, otherwise pounds
        boolean isKg = owner.weightUnit == 0;
        // Pounds times 0.453592 gives kilograms: 150 lb becomes 68.0388 kg, which is saved with
        // two decimals.
        double weightInKg = isKg ? owner.weightEditText.getValue() : owner.weightEditText.getValue() * 0.453592d;

        DebugLog.info("HealthFragment", "Weight, onTextChanged, isKg: " + isKg + ", weightInKg: " + weightInKg);

        // Only the fifth value slot is non-null; the weight is always stored in kilograms whatever
        // unit is shown.
        AppPrefs.setHealthValues(owner.context, null, null,
                null, null, NumberUtils.formatNumber(weightInKg, 2), null, null, null, null, null, null, null
        );
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
