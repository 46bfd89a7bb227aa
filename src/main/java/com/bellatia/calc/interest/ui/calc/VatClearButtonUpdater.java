/*
 * Sets the VAT keypad's clear button to 1 when the focused field has text and to 0 otherwise,
 * including when no field is focused. The checks run in the order rate, gross, net, amount and
 * each overwrites the last. If several fields report focus, the last of them decides; for example,
 * an empty focused amount gives 0 even if the rate has text.
 */
package com.bellatia.calc.interest.ui.calc;

final class VatClearButtonUpdater implements Runnable {
    final VatFragment fragment;

    VatClearButtonUpdater(VatFragment vatFragment) {
        fragment = vatFragment;
    }

    @Override
    public final void run() {
        boolean hasValidInput = fragment.vatRateEdit != null && fragment.vatRateEdit.isFocused() && fragment.vatRateEdit.length() != 0;
        if (fragment.grossAmountEdit != null && fragment.grossAmountEdit.isFocused()) {
            hasValidInput = fragment.grossAmountEdit.length() != 0;
        }
        if (fragment.netAmountEdit != null && fragment.netAmountEdit.isFocused()) {
            hasValidInput = fragment.netAmountEdit.length() != 0;
        }
        if (fragment.vatAmountEdit != null && fragment.vatAmountEdit.isFocused()) {
            hasValidInput = fragment.vatAmountEdit.length() != 0;
        }
        if (fragment.keypadView != null) {
            fragment.keypadView.setClearButtonState(hasValidInput ? 1 : 0);
        }
    }
}
