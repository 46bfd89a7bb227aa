/*
 * Routes fuel keypad presses: it handles clear-all, drawer-aware delete and the result key itself,
 * and forwards other keys to the focused fuel input before scheduling a refresh.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.view.KeypadKey;
import com.bellatia.calc.interest.ui.view.KeypadListener;

final class FuelKeypadListener implements KeypadListener {
    final FuelFragment owner;

    FuelKeypadListener(FuelFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {
        // CLEAR with state 0 wipes every input; with any other state it falls through and reaches
        // the focused field like a normal key.
        if (key == KeypadKey.CLEAR) {
            if (owner.keypadView.getClearButtonState() == 0) {
                FuelFragment.clearInputs(owner);
                return true;
            }
        } else if (key == KeypadKey.DEL) {
            // Returning false leaves DEL unconsumed while the right drawer is open; otherwise DEL
            // falls through to the focused field.
            if (((MainActivity)owner.activity).isRightDrawerOpen()) {
                return false;
            }
        } else if (key == KeypadKey.RESULT) {
            // RESULT computes and saves and is never passed to a field.
            FuelFragment.calcFuelAndSave(owner);
            return true;
        }

        if (owner.economyAmountEdit.isFocused())
            owner.economyAmountEdit.setKey(key, owner);
        if (owner.economyDistanceEdit.isFocused())
            owner.economyDistanceEdit.setKey(key, owner);
        if (owner.priceEdit.isFocused())
            owner.priceEdit.setKey(key, owner);

        // Runs after the field update so the refresh sees the new text.
        owner.postRefresh();

        return true;
    }
}
