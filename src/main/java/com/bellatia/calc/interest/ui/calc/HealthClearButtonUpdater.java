package com.bellatia.calc.interest.ui.calc;

/**
 * Sets the keypad clear state from whichever health field has focus: 1 with text, 0 when empty.
 */
final class HealthClearButtonUpdater implements Runnable {
    final HealthFragment owner;

    HealthClearButtonUpdater(HealthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean needClose = false;
        // Each field is null checked, since views may not be created yet. If none has focus, the
        // state stays 0; if more than one reports focus, the last check wins.
        if (owner.ageEditText != null && owner.ageEditText.isFocused()) {
            needClose = !(owner.ageEditText.length() == 0);
        }

        if (owner.heightCmEditText != null && owner.heightCmEditText.isFocused()) {
            needClose = !(owner.heightCmEditText.length() == 0);
        }

        if (owner.heightFtEditText != null && owner.heightFtEditText.isFocused()) {
            needClose = !(owner.heightFtEditText.length() == 0);
        }

        if (owner.heightInEditText != null && owner.heightInEditText.isFocused()) {
            needClose = !(owner.heightInEditText.length() == 0);
        }

        if (owner.weightEditText != null && owner.weightEditText.isFocused()) {
            needClose = !(owner.weightEditText.length() == 0);
        }

        if (owner.waistEditText != null && owner.waistEditText.isFocused()) {
            needClose = !(owner.waistEditText.length() == 0);
        }

        if (owner.neckEditText != null && owner.neckEditText.isFocused()) {
            needClose = !(owner.neckEditText.length() == 0);
        }

        if (owner.hipEditText != null && owner.hipEditText.isFocused()) {
            needClose = !(owner.hipEditText.length() == 0);
        }

        if (owner.keypadView != null)
            owner.keypadView.setClearButtonState(needClose ? 1 : 0);
    }
}
