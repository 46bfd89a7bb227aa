/*
 * Recomputes the cm height whenever the inches field changes, pairing it with the stored feet
 * value, then rounds, displays and saves the result.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.libjee.utils.UnitUtils;

final class HeightInWatcher implements TextWatcher {
    final HealthFragment owner;

    HeightInWatcher(HealthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double v = NumberUtils.parseDouble(owner.heightIn);
        double ss = NumberUtils.parseDouble(s.toString());
        DebugLog.info("HealthFragment", "onTextChanged, heightInIn: " + v + ", ss: " + ss);
        // Numeric comparison makes "10" and "10.0" equal and stops the echo from HeightCmWatcher
        // writing inches it already stored.
        if (v == ss) {
            return;
        }
        owner.heightIn = s.toString();

        // Hidden fields still update the stored inches string but skip conversion and saving.
        if (!owner.heightInEditText.isShown()) {
            return;
        }

        double hCm = UnitUtils.feetAndInchesToMeters(NumberUtils.parseDouble(owner.heightFt),
                NumberUtils.parseDouble(owner.heightIn)) * 100;
        // Rounded to two decimals, for example 180.3399 becomes 180.34, before display; the feet
        // watcher does not round.
        hCm = NumberUtils.round(hCm, 2);

        owner.heightCmEditText.setDoubleWithFormatStripZeros(hCm);
        // The cm field's raw text goes in the third health value slot.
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
