/*
 * Sends unit-screen keypad presses to the fragment's current page, with two exceptions. RESULT
 * either commits the page value or slides the keypad away, and DEL is declined while the host's
 * right drawer is open.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.view.KeypadKey;
import com.bellatia.calc.interest.ui.view.KeypadListener;

final class UnitKeypadListener implements KeypadListener {
    final UnitFragment fragment;

    UnitKeypadListener(UnitFragment unitFragment) {
        fragment = unitFragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey keypadKey) {
        if (keypadKey == KeypadKey.CLEAR && fragment.keypadView.getClearButtonState() == 0) {
            fragment.currentPage.setValueKey(keypadKey);
        } else if (keypadKey == KeypadKey.DEL && ((MainActivity)fragment.activity).isRightDrawerOpen()) {
            // Returning false reports DEL as not handled while the right drawer is open.
            return false;
        } else if (keypadKey == KeypadKey.RESULT) {
            // State 0 means the value held an operator. After committing, the state is recomputed
            // from the new value, so RESULT's next press can slide the keypad away.
            if (fragment.keypadView.getResultState() == 0) {
                fragment.currentPage.commitValue();
                fragment.updateKeypadState(fragment.currentPage.getValue());
            } else {
                fragment.slideOutKeypad();
            }
        } else {
            fragment.currentPage.setValueKey(keypadKey);
        }
        return true;
    }
}
