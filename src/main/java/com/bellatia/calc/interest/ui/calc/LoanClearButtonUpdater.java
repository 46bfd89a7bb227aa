/*
 * Runnable that enables the loan keypad's clear button when the focused input field has text, and
 * disables it otherwise.
 */
package com.bellatia.calc.interest.ui.calc;

final class LoanClearButtonUpdater implements Runnable {
	final LoanFragment owner;
    LoanClearButtonUpdater(LoanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The focused input decides whether the clear button is enabled
        boolean hasContent = false;
        if (owner.principalEdit != null && owner.principalEdit.isFocused()) {
            hasContent = owner.principalEdit.length() != 0;
        }
        if (owner.periodEdit != null && owner.periodEdit.isFocused()) {
            hasContent = owner.periodEdit.length() != 0;
        }
        if (owner.rateEdit != null && owner.rateEdit.isFocused()) {
            hasContent = owner.rateEdit.length() != 0;
        }
        if (owner.interestOnlyEdit != null && owner.interestOnlyEdit.isFocused()) {
            hasContent = owner.interestOnlyEdit.length() != 0;
        }
        if (owner.keypadView != null)
        	owner.keypadView.setClearButtonState(hasContent ? 1 : 0);
    }
}
