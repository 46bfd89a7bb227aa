/*
 * Sets the fuel keypad's clear button state to 1 when the focused input holds text, and to 0 when
 * it is empty or none of the three inputs has focus.
 */
package com.bellatia.calc.interest.ui.calc;

final class FuelClearButtonUpdater implements Runnable {
    final FuelFragment owner;

    FuelClearButtonUpdater(FuelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Later checks overwrite earlier ones, so if several fields reported focus the price field
        // would decide.
        boolean hasText = false;
        if (owner.economyAmountEdit != null && owner.economyAmountEdit.isFocused()) {
            hasText = !(owner.economyAmountEdit.length() == 0);
        }

        if (owner.economyDistanceEdit != null && owner.economyDistanceEdit.isFocused()) {
            hasText = !(owner.economyDistanceEdit.length() == 0);
        }

        if (owner.priceEdit != null && owner.priceEdit.isFocused()) {
            hasText = !(owner.priceEdit.length() == 0);
        }

        // FuelKeypadListener treats state 0 as clearing every input.
        if (owner.keypadView != null)
            owner.keypadView.setClearButtonState(hasText ? 1 : 0);
    }
}
