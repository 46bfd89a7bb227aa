/*
 * Sets the keypad's clear-key state from the focused input: 1 when that field has text, 0 when it
 * is empty. TipFragment.updateClearButton posts this runnable to a main-thread Handler, so it runs
 * after the current touch, key or lifecycle callback returns. TipKeypadListener later reads the
 * state to choose between clearing one field and clearing all four.
 */
package com.bellatia.calc.interest.ui.calc;

final class TipClearButtonUpdater implements Runnable {
    private final TipFragment tipFragment;

    TipClearButtonUpdater(TipFragment tipFragment) {
        this.tipFragment = tipFragment;
    }

    @Override
    public final void run() {

        // Stays false when none of the four fields is focused, so the keypad then gets state 0.
        boolean clearEnabled = false;

        // Each field is null-checked because the runnable only holds the fragment, and a field is
        // null until onViewCreated binds it. The checks run in order, so if more than one field
        // reported focus, the last one checked would decide.
        if (tipFragment.billAmountEdit != null) {
            if (tipFragment.billAmountEdit.isFocused()) {
                clearEnabled = tipFragment.billAmountEdit.length() != 0;
            }
        }
        if (tipFragment.tipPercentEdit != null) {
            if (tipFragment.tipPercentEdit.isFocused()) {
                clearEnabled = tipFragment.tipPercentEdit.length() != 0;
            }
        }
        if (tipFragment.salesTaxEdit != null) {
            if (tipFragment.salesTaxEdit.isFocused()) {
                clearEnabled = tipFragment.salesTaxEdit.length() != 0;
            }
        }
        if (tipFragment.numPeopleEdit != null) {
            if (tipFragment.numPeopleEdit.isFocused()) {
                clearEnabled = tipFragment.numPeopleEdit.length() != 0;
            }
        }

        if (tipFragment.keypadView != null) {
            // 1: the focused field has text, 0: it is empty
            tipFragment.keypadView.setClearButtonState(clearEnabled ? 1 : 0);
        }
    }
}
