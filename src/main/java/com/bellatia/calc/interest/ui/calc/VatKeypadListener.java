/*
 * Applies VAT keypad presses to the four VAT fields. CLEAR in state 0 empties all four, RESULT
 * evaluates all four and then runs calcVat(true, true), and other keys go to each focused field
 * followed by calcVat(false, false). DEL is declined while the right drawer is open.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.view.KeypadKey;
import com.bellatia.calc.interest.ui.view.KeypadListener;

final class VatKeypadListener implements KeypadListener {
    final VatFragment fragment;

    VatKeypadListener(VatFragment vatFragment) {
        fragment = vatFragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey keypadKey) {
        if (keypadKey == KeypadKey.CLEAR && fragment.keypadView.getClearButtonState() == 0) {
            fragment.vatRateEdit.clearInput();
            fragment.grossAmountEdit.clearInput();
            fragment.netAmountEdit.clearInput();
            fragment.vatAmountEdit.clearInput();
            return true;
        } else if (keypadKey == KeypadKey.DEL && ((MainActivity)fragment.activity).isRightDrawerOpen()) {
            return false;
        } else if (keypadKey == KeypadKey.RESULT) {
            fragment.vatRateEdit.evaluate();
            fragment.grossAmountEdit.evaluate();
            fragment.netAmountEdit.evaluate();
            fragment.vatAmountEdit.evaluate();
            // All four fields are evaluated before the calculation runs, and it uses the true,
            // true flags instead of the false, false used after ordinary keys.
            fragment.calcVat(true, true);
            return true;
        } else {
            // The four focus checks are independent, so a key reaches every field that reports
            // focus, each followed by its own recalculation.
            if (fragment.vatRateEdit.isFocused()) {
                fragment.vatRateEdit.setKey(keypadKey, fragment);
                fragment.calcVat(false, false);
            }
            if (fragment.grossAmountEdit.isFocused()) {
                fragment.grossAmountEdit.setKey(keypadKey, fragment);
                fragment.calcVat(false, false);
            }
            if (fragment.netAmountEdit.isFocused()) {
                fragment.netAmountEdit.setKey(keypadKey, fragment);
                fragment.calcVat(false, false);
            }
            if (fragment.vatAmountEdit.isFocused()) {
                fragment.vatAmountEdit.setKey(keypadKey, fragment);
                fragment.calcVat(false, false);
            }
        }
        // Reached after RESULT and ordinary keys, but not after CLEAR in state 0 or a declined
        // DEL.
        fragment.postClearButtonUpdate();
        return true;
    }
}
