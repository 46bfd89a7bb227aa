/*
 * Sets the health keypad's clear button state to 1 when the focused input has text, and to 0 when
 * it is empty or none of the eight inputs has focus.
 */
package com.bellatia.calc.interest.ui.calc;

final class HealthClearButtonUpdater implements Runnable {
    final HealthFragment owner;

    HealthClearButtonUpdater(HealthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null field is skipped rather than dereferenced, so the check still runs when some
        // inputs were never assigned.
        boolean hasText = false;
        if (owner.ageEditText != null && owner.ageEditText.isFocused()) {
            hasText = !(owner.ageEditText.length() == 0);
        }

        if (owner.heightCmEditText != null && owner.heightCmEditText.isFocused()) {
            hasText = !(owner.heightCmEditText.length() == 0);
        }

        if (owner.heightFtEditText != null && owner.heightFtEditText.isFocused()) {
            hasText = !(owner.heightFtEditText.length() == 0);
        }

        if (owner.heightInEditText != null && owner.heightInEditText.isFocused()) {
            hasText = !(owner.heightInEditText.length() == 0);
        }

        if (owner.weightEditText != null && owner.weightEditText.isFocused()) {
            hasText = !(owner.weightEditText.length() == 0);
        }

        if (owner.waistEditText != null && owner.waistEditText.isFocused()) {
            hasText = !(owner.waistEditText.length() == 0);
        }

        if (owner.neckEditText != null && owner.neckEditText.isFocused()) {
            hasText = !(owner.neckEditText.length() == 0);
        }

        // Checks run in order and each overwrites the flag, so if several fields reported focus
        // the hip field, checked last, would decide.
        if (owner.hipEditText != null && owner.hipEditText.isFocused()) {
            hasText = !(owner.hipEditText.length() == 0);
        }

        // The computed state is dropped when there is no keypad view.
        if (owner.keypadView != null)
            owner.keypadView.setClearButtonState(hasText ? 1 : 0);
    }
}
