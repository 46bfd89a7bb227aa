/*
 * A few keys are settled before any field sees them. CLEAR with state 0 resets all inputs, DEL is
 * left unconsumed while the right drawer is open, and RESULT runs calcDiscount. Any other key is
 * passed to whichever field has focus, and then the dependent amount field is rewritten from the
 * price. The clear button state that gates CLEAR is written by DiscountClearButtonUpdater, and
 * every key that gets past the early returns ends in scheduleUpdate.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.view.KeypadKey;
import com.bellatia.calc.interest.ui.view.KeypadListener;

/**
 * Listener for the calculator keypad. Routes each key to the focused field and
 * keeps the discount amount and the final price consistent with the price.
 */
final class DiscountKeypadListener implements KeypadListener {

    private final DiscountFragment fragment;

    DiscountKeypadListener(final DiscountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKeyPressed(final KeypadKey key) {
        // State 0 means the focused field is empty, so CLEAR resets everything. With state 1 it
        // falls through and acts only on the focused field.
        if (key == KeypadKey.CLEAR && fragment.keypadView.getClearButtonState() == 0) {
            fragment.clearAll();
            return true;
        }

        // Returning false leaves DEL unconsumed; the cast requires the host to be MainActivity.
        if (key == KeypadKey.DEL && ((MainActivity) fragment.activity).isRightDrawerOpen()) {
            return false;
        }

        if (key == KeypadKey.RESULT) {
            fragment.calcDiscount(true, true);
            return true;
        }

        if (fragment.principalEdit.isFocused()) {
            fragment.principalEdit.setKey(key, fragment);
            // Only DISCOUNT_RATE mode links a price change to the other two amounts; in
            // DISCOUNT_AMOUNT mode they stay as they are.
            if (fragment.calcType == DiscountCalcMode.DISCOUNT_RATE) {
                int numDecimals = NumberUtils.getDecimalDigits();
                double price = fragment.principalEdit.getValue();
                double minus = fragment.minusAmountEdit.getValue();
                double result = fragment.finalAmountEdit.getValue();
                // A nonzero discount amount is kept, so price 100 and minus 20 give a final of 80.
                // With minus 0 the final is kept instead, so price 100 and final 70 give a minus
                // of 30.
                if (minus != 0) {
                    result = price - minus;
                    fragment.finalAmountEdit.setTextWithFormat(NumberUtils.formatNumber(result, numDecimals));
                } else {
                    minus = price - result;
                    fragment.minusAmountEdit.setTextWithFormat(NumberUtils.formatNumber(minus, numDecimals));
                }
            }
        }
        if (fragment.taxRateEdit.isFocused()) {
            fragment.taxRateEdit.setKey(key, fragment);
        }
        if (fragment.discountRateEdit.isFocused()) {
            fragment.discountRateEdit.setKey(key, fragment);
        }
        if (fragment.discountExtraEdit.isFocused()) {
            fragment.discountExtraEdit.setKey(key, fragment);
        }
        if (fragment.minusAmountEdit.isFocused()) {
            int numDecimals = NumberUtils.getDecimalDigits();
            double price;
            double result;
            double minus;
            fragment.minusAmountEdit.setKey(key, fragment);

            // Price is read after the key is applied. For example, price 50 and a minus of 15 give
            // a final of 35, formatted to NumberUtils.getDecimalDigits() places.
            price = fragment.principalEdit.getValue();
            minus = fragment.minusAmountEdit.getValue();
            result = price - minus;
            fragment.finalAmountEdit.setTextWithFormat(NumberUtils.formatNumber(result, numDecimals));
        }
        if (fragment.finalAmountEdit.isFocused()) {
            int numDecimals = NumberUtils.getDecimalDigits();
            double price;
            double result;
            double minus;
            fragment.finalAmountEdit.setKey(key, fragment);

            price = fragment.principalEdit.getValue();
            // The mirror case: price 50 and a final of 42 set the minus to 8.
            result = fragment.finalAmountEdit.getValue();
            minus = price - result;
            fragment.minusAmountEdit.setTextWithFormat(NumberUtils.formatNumber(minus, numDecimals));
        }

        // Runs for each key that reaches here, even when no field had focus.
        fragment.scheduleUpdate();

        return true;

    }

}
