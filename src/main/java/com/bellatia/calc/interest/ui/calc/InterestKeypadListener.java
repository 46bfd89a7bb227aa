/*
 * Routes interest-screen keypad presses, checking in order. A clear while the clear button is in
 * state 0 clears everything. A delete while the history drawer is open is refused. The result key
 * runs the calculation. Any other key goes to every focused input field, and then an update is
 * posted. The return value is false only for the refused delete.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.view.KeypadKey;
import com.bellatia.calc.interest.ui.view.KeypadListener;

final class InterestKeypadListener implements KeypadListener {
    final InterestFragment owner;

    InterestKeypadListener(InterestFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {
        // A clear key in any other state falls through and is passed to the focused field like a
        // normal key.
        if (key == KeypadKey.CLEAR && owner.keypadView.getClearButtonState() == 0) {
            owner.clearAll();
            return true;
        }

        final MainActivity activity = (MainActivity) owner.activity;
        if (key == KeypadKey.DEL && activity.isRightDrawerOpen()) {
            return false;
        }

        if (key == KeypadKey.RESULT) {
            owner.calcInterest(true, true);
            return true;
        }

        if (owner.depositEditText.isFocused()) {
            owner.depositEditText.setKey(key, owner);
        }

        if (owner.initialDepositEditText.isFocused()) {
            owner.initialDepositEditText.setKey(key, owner);
        }

        if (owner.monthlyDepositEditText.isFocused()) {
            owner.monthlyDepositEditText.setKey(key, owner);
        }

        if (owner.periodEditText.isFocused()) {
            owner.periodEditText.setKey(key, owner);
        }

        if (owner.interestRateEditText.isFocused()) {
            owner.interestRateEditText.setKey(key, owner);
        }

        // The tax-rate field takes keys only outside the Korean locale.
        if (!InterestFragment.isKoreanLocale()) {
            if (owner.taxRateEditText.isFocused()) {
                owner.taxRateEditText.setKey(key, owner);
            }
        }

        // Runs for every key that reaches the fields, even if no field has focus.
        owner.postUpdate();

        return true;
    }
}
