/*
 * A Runnable that sets the keypad's clear button state from the focused interest field. The state
 * is 1 when that field holds text, and 0 when it is empty or no listed field has focus. Each check
 * overwrites the last, so the field checked last wins. For example, a focused period field holding
 * "12" gives 1, and the same field emptied gives 0.
 */
package com.bellatia.calc.interest.ui.calc;

final class InterestClearButtonUpdater implements Runnable {
	final InterestFragment fragment;

    InterestClearButtonUpdater(InterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int state = fragment.depositEditText != null && fragment.depositEditText.isFocused() && fragment.depositEditText.length() != 0 ? 1 : 0;
        if (fragment.initialDepositEditText != null && fragment.initialDepositEditText.isFocused())
            state = fragment.initialDepositEditText.length() == 0 ? 0 : 1;
        if (fragment.monthlyDepositEditText != null && fragment.monthlyDepositEditText.isFocused())
            state = fragment.monthlyDepositEditText.length() == 0 ? 0 : 1;
        if (fragment.periodEditText != null && fragment.periodEditText.isFocused())
            state = fragment.periodEditText.length() == 0 ? 0 : 1;
        if (fragment.interestRateEditText != null && fragment.interestRateEditText.isFocused())
            state = fragment.interestRateEditText.length() == 0 ? 0 : 1;
        // The tax rate field is considered only when isKoreanLocale() returns false.
        if (!InterestFragment.isKoreanLocale() && fragment.taxRateEditText != null && fragment.taxRateEditText.isFocused())
            state = fragment.taxRateEditText.length() == 0 ? 0 : 1;
        // With no keypad view the computed state is dropped.
        if (fragment.keypadView != null)
            fragment.keypadView.setClearButtonState(state);
    }
}
