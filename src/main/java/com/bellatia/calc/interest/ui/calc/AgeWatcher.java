/*
 * Saves the age field's raw text to the health preferences on every edit, reading the field from
 * the owning fragment rather than from the callback's text argument.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class AgeWatcher implements TextWatcher {
    final HealthFragment owner;

    AgeWatcher(HealthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Age goes in the first value slot; the other eleven value slots are passed null.
        AppPrefs.setHealthValues(owner.context, owner.ageEditText.getRawText(), null,
                null, null, null, null, null, null, null, null, null, null
        );
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
