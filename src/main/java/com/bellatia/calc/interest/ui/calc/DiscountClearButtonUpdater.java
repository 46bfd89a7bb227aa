/*
 * Sets the keypad's clear button state from the focused discount field. The state is 1 when that
 * field holds text, and 0 when it is empty or none of the six fields has focus.
 * DiscountKeypadListener reads this state to choose between clearing everything and editing only
 * the focused field.
 */
package com.bellatia.calc.interest.ui.calc;

final class DiscountClearButtonUpdater implements Runnable {

    private final DiscountFragment fragment;

    DiscountClearButtonUpdater(final DiscountFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // Starts false, so when no listed field is focused the state written is 0.
        boolean isEnabled = false;
        if (fragment.principalEdit != null && fragment.principalEdit.isFocused()) {
            isEnabled = fragment.principalEdit.length() != 0;
        }
        if (fragment.taxRateEdit != null && fragment.taxRateEdit.isFocused()) {
            isEnabled = fragment.taxRateEdit.length() != 0;
        }
        if (fragment.discountRateEdit != null && fragment.discountRateEdit.isFocused()) {
            isEnabled = fragment.discountRateEdit.length() != 0;
        }
        if (fragment.discountExtraEdit != null && fragment.discountExtraEdit.isFocused()) {
            isEnabled = fragment.discountExtraEdit.length() != 0;
        }
        if (fragment.minusAmountEdit != null && fragment.minusAmountEdit.isFocused()) {
            isEnabled = fragment.minusAmountEdit.length() != 0;
        }
        if (fragment.finalAmountEdit != null && fragment.finalAmountEdit.isFocused()) {
            isEnabled = fragment.finalAmountEdit.length() != 0;
        }

        // Each field and the keypad are null-checked, so a run while they are unset does not
        // throw.
        if (fragment.keypadView != null) {
            fragment.keypadView.setClearButtonState(isEnabled ? 1 : 0);
        }
    }
}
