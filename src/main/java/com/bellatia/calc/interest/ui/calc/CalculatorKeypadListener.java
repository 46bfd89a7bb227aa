/*
 * Turns each calculator keypad press into one input call on the owning calculator fragment. Keys
 * become a digit, a one-character operator symbol, a memory action or a command such as clear,
 * degree/radian toggle or calculate. Each press is logged under the calculator fragment's tag
 * before it is dispatched. Every branch returns true, so every key is reported as handled.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.view.KeypadKey;
import com.bellatia.calc.interest.ui.view.KeypadListener;

final class CalculatorKeypadListener implements KeypadListener {
    final CalculatorFragment fragment;

    CalculatorKeypadListener(CalculatorFragment calculatorFragment) {
        fragment = calculatorFragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey keypadKey) {
        DebugLog.info("CalculatorFragment", "onKeyPressed: " + keypadKey);
        switch (keypadKey) {
            case DOT:
                fragment.inputDot();
                return true;
            // The four memory keys share one call, and the key itself is passed so the fragment
            // can tell which memory action was pressed.
            case MC:
            case MP:
            case MM:
            case MR:
                fragment.inputMemory(keypadKey);
                return true;
            case CLEAR:
                fragment.clearInput();
                return true;
            // Percent and plus-minus use the same operator entry as the four arithmetic keys, each
            // as its own symbol string.
            case PERCENT:
                fragment.inputOperator("%");
                return true;
            case PLUSMINUS:
                fragment.inputOperator("±");
                return true;
            case DIVIDE:
                fragment.inputOperator("/");
                return true;
            case MULTIPLY:
                fragment.inputOperator("*");
                return true;
            case MINUS:
                fragment.inputOperator("-");
                return true;
            case PLUS:
                fragment.inputOperator("+");
                return true;
            case DEGRAD:
                fragment.toggleDegRad();
                return true;
            case RESULT:
                fragment.calculate();
                return true;
            case NUM9:
                fragment.inputDigit(9);
                return true;
            case NUM8:
                fragment.inputDigit(8);
                return true;
            case NUM7:
                fragment.inputDigit(7);
                return true;
            case NUM6:
                fragment.inputDigit(6);
                return true;
            case NUM5:
                fragment.inputDigit(5);
                return true;
            case NUM4:
                fragment.inputDigit(4);
                return true;
            case NUM3:
                fragment.inputDigit(3);
                return true;
            case NUM2:
                fragment.inputDigit(2);
                return true;
            case NUM1:
                fragment.inputDigit(1);
                return true;
            case NUM0:
                fragment.inputDigit(0);
                return true;
            // Double zero is sent as two separate 0 digits, so whatever inputDigit does with a
            // zero is applied twice in a row.
            case NUM00:
                fragment.inputDigit(0);
                fragment.inputDigit(0);
                return true;
            default:
                // Keys without a case here, such as scientific functions, go to inputExtraOperator.
                fragment.inputExtraOperator(keypadKey);
                return true;
        }
    }
}
