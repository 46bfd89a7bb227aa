/*
 * Saves the fuel price field into the sixth fuel preference slot on each edit, but only in
 * FUEL_USED mode; other modes save nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class FuelPriceFieldWatcher implements TextWatcher {
    final FuelFragment owner;

    FuelPriceFieldWatcher(FuelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (owner.calcType) {
            case FUEL_USED:
                // The text comes from priceEdit's raw text, not from the callback argument.
                AppPrefs.setFuelValues(owner.context, null, null,
                        null, null, null, owner.priceEdit.getRawText());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
