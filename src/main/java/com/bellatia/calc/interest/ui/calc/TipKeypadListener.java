/*
 * Routes keypad presses to TipFragment. RESULT runs a full calculation with animation and a
 * history entry. CLEAR on an empty field wipes all four inputs. Other keys go to whichever input
 * has focus.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.view.KeypadKey;
import com.bellatia.calc.interest.ui.view.KeypadListener;

final class TipKeypadListener implements KeypadListener {

    private final TipFragment tipFragment;

    TipKeypadListener(TipFragment tipFragment) {
        this.tipFragment = tipFragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey keypadKey) {
        // clear button state 0: the focused field is empty, so clear all fields
        if (keypadKey == KeypadKey.CLEAR && tipFragment.keypadView.getClearButtonState() == 0) {
            tipFragment.billAmountEdit.clearInput();
            tipFragment.tipPercentEdit.clearInput();
            tipFragment.salesTaxEdit.clearInput();
            tipFragment.numPeopleEdit.clearInput();
            return true;
        } else if (keypadKey == KeypadKey.DEL) {
            if (((MainActivity) tipFragment.hostActivity).isRightDrawerOpen()) {
                return false;
            }
        }

        // RESULT animates the keypad away and saves a history row if the calculation passes.
        if (keypadKey == KeypadKey.RESULT) {
            tipFragment.calcTip(true, true);
        } else {
            // Each focused field gets the key and the fragment, so a key edits only the field that
            // holds focus.
            if (tipFragment.billAmountEdit.isFocused()) {
                tipFragment.billAmountEdit.setKey(keypadKey, tipFragment);
            }
            if (tipFragment.tipPercentEdit.isFocused()) {
                tipFragment.tipPercentEdit.setKey(keypadKey, tipFragment);
            }
            if (tipFragment.salesTaxEdit.isFocused()) {
                tipFragment.salesTaxEdit.setKey(keypadKey, tipFragment);
            }
            if (tipFragment.numPeopleEdit.isFocused()) {
                tipFragment.numPeopleEdit.setKey(keypadKey, tipFragment);
            }
            // Refreshes the clear state after the edit. For example, deleting the last digit sets
            // state 0, so the next CLEAR wipes every field.
            tipFragment.updateClearButton();
        }
        return true;
    }
}
