/*
 * Persists the first fuel input on each edit, picking both the field to read and the preference
 * slot from the owner's current calculation type.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class FuelAmountFieldWatcher implements TextWatcher {
    final FuelFragment owner;

    FuelAmountFieldWatcher(FuelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Economy and distance modes both write the third slot, from economyAmountEdit and
        // distanceAmountEdit; used mode writes usedDistanceEdit into the fourth slot. With no
        // default branch, any other type saves nothing, and each call passes exactly one non-null
        // value.
        switch (owner.calcType) {
            case FUEL_ECONOMY:
                AppPrefs.setFuelValues(owner.context, null, null,
                        owner.economyAmountEdit.getRawText(), null, null, null);
                break;
            case FUEL_USED:
                AppPrefs.setFuelValues(owner.context, null, null,
                        null, owner.usedDistanceEdit.getRawText(), null, null);
                break;
            case FUEL_DISTANCE:
                AppPrefs.setFuelValues(owner.context, null, null,
                        owner.distanceAmountEdit.getRawText(), null, null, null);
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
