/*
 * Recomputes the cm height whenever the feet field changes, combining it with the stored inches
 * value, and saves the cm field's text to preferences.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.libjee.utils.UnitUtils;

final class HeightFtWatcher implements TextWatcher {
    final HealthFragment owner;

    HeightFtWatcher(HealthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double v = NumberUtils.parseDouble(owner.heightFt);
        double ss = NumberUtils.parseDouble(s.toString());
        DebugLog.info("HealthFragment", "onTextChanged, heightInFt: " + v + ", ss: " + ss);
        // Compares parsed numbers, so "5" and "5.0" count as equal; this also stops the echo when
        // HeightCmWatcher writes a feet value it has just stored.
        if (v == ss) {
            return;
        }
        // Stored even when the field is hidden; the steps below only run while it is shown.
        owner.heightFt = s.toString();

        if (!owner.heightFtEditText.isShown())
            return;

        // Uses the stored inches string, not the inches field text, and turns meters into
        // centimeters by multiplying by 100.
        double hCm = UnitUtils.feetAndInchesToMeters(NumberUtils.parseDouble(owner.heightFt),
                NumberUtils.parseDouble(owner.heightIn)) * 100;

        owner.heightCmEditText.setDoubleWithFormatStripZeros(hCm);
        // Saves the cm field's raw text after formatting, not hCm itself, so the stored value
        // matches the display.
        AppPrefs.setHealthValues(owner.context, null, null,
                owner.heightCmEditText.getRawText(), null, null, null, null, null, null, null, null, null
        );
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
