/*
 * Each edit of the second fuel input makes one setFuelValues call carrying a single non-null
 * value, so only that slot is passed a value.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

/**
 * Text watcher that saves the second fuel field to preferences; as with FuelAmountFieldWatcher, the
 * field and slot follow the owner's calculation type.
 */
final class FuelDistanceFieldWatcher implements TextWatcher {
    final FuelFragment owner;

    FuelDistanceFieldWatcher(FuelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Economy mode writes economyDistanceEdit to the fourth slot, which FuelAmountFieldWatcher
        // also writes in used mode; used and distance modes both write the fifth slot, from
        // usedEconomyEdit and distanceEconomyEdit. Other types save nothing.
        switch (owner.calcType) {
            case FUEL_ECONOMY:
                AppPrefs.setFuelValues(owner.context, null, null,
                        null, owner.economyDistanceEdit.getRawText(), null, null);
                break;
            case FUEL_USED:
                AppPrefs.setFuelValues(owner.context, null, null,
                        null, null, owner.usedEconomyEdit.getRawText(), null);
                break;
            case FUEL_DISTANCE:
                AppPrefs.setFuelValues(owner.context, null, null,
                        null, null, owner.distanceEconomyEdit.getRawText(), null);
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
