/*
 * Routes keypad presses for the loan screen. CLEAR in clear-button state 0 empties all four
 * fields, and RESULT runs an animated calculation that also records history. Other keys go to
 * whichever field has focus, and a clear-button refresh is then posted. It reads the fragment's
 * package-private fields, so onViewCreated must have set them.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.view.KeypadKey;
import com.bellatia.calc.interest.ui.view.KeypadListener;

final class LoanKeypadListener implements KeypadListener {
    final LoanFragment fragment;

    LoanKeypadListener(LoanFragment loanFragment) {
        this.fragment = loanFragment;
    }

    @Override
    public boolean onKeyPressed(KeypadKey keyCode) {
        // In any other clear-button state, CLEAR falls through and reaches the focused field like
        // an ordinary key.
        if (keyCode == KeypadKey.CLEAR) {
            if (fragment.keypadView.getClearButtonState() == 0) {
                // clear button
                fragment.principalEdit.clearInput();
                fragment.periodEdit.clearInput();
                fragment.rateEdit.clearInput();
                fragment.interestOnlyEdit.clearInput();
                return true;
            }
        }
        // DEL returns false while the right drawer is open, before any field sees it.
        if (keyCode == KeypadKey.DEL) {
            if (((MainActivity) fragment.activity).isRightDrawerOpen()) {
                return false;
            }
        }

        if (keyCode == KeypadKey.RESULT) {
            fragment.calcLoan(true, true);
            return true;
        }

        // Period and interest-only fields take whole months, so DOT returns true without reaching
        // them.
        if (fragment.interestOnlyEdit.isFocused()) {
            if (keyCode == KeypadKey.DOT) return true;

            fragment.interestOnlyEdit.setKey(keyCode, fragment);
        }
        if (fragment.principalEdit.isFocused()) {
            fragment.principalEdit.setKey(keyCode, fragment);
        }
        if (fragment.periodEdit.isFocused()) {
            if (keyCode == KeypadKey.DOT) return true;

            fragment.periodEdit.setKey(keyCode, fragment);
        }
        if (fragment.rateEdit.isFocused()) {
            fragment.rateEdit.setKey(keyCode, fragment);
        }
        fragment.postClearButtonUpdate();

        return true;
    }
}
