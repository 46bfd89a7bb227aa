/*
 * Keeps the centimeter height in step with the feet and inches fields: each cm edit is stored on
 * the owner, converted, written into the ft and in fields, and saved to preferences.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.libjee.utils.UnitUtils;

final class HeightCmWatcher implements TextWatcher {
    final HealthFragment owner;

    HeightCmWatcher(HealthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unchanged text returns at once, so repeating the stored value causes no conversion or
        // save.
        if (owner.heightCm.equals(s.toString()))
            return;

        DebugLog.info("HealthFragment", "onTextChanged, height s: " + s + ", " + owner.heightCm);
        owner.heightCm = s.toString();

        // The stored string is updated even when hidden, but conversion and saving happen only
        // while the cm field is shown.
        if (!owner.heightCmEditText.isShown())
            return;

        // Convert the height in centimeters to feet and inches
        double[] values = UnitUtils.metersToFeetAndInches(NumberUtils.parseDouble(owner.heightCm) / 100d);
        // Feet are formatted with no decimals and inches with one.
        owner.heightFt = NumberUtils.formatNumber(values[0], 0);
        owner.heightIn = NumberUtils.formatNumber(values[1], 1);

        DebugLog.info("HealthFragment", "onTextChanged, mHeightStrInFt: " + owner.heightFt + ", mHeightStrInIn: " + owner.heightIn);

        // The owner's ft and in strings are set first, so those fields' watchers normally find the
        // parsed value unchanged and return without converting back.
        owner.heightFtEditText.setTextWithFormat(owner.heightFt);
        owner.heightInEditText.setTextWithFormat(owner.heightIn);

        // Centimeter text goes in the third health value slot.
        AppPrefs.setHealthValues(owner.context, null, null,
                owner.heightCm, null, null, null, null, null, null, null, null, null
        );
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
