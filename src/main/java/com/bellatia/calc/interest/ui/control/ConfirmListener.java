package com.bellatia.calc.interest.ui.control;

/**
 * Told when the user confirms a dialog.
 */
public interface ConfirmListener {
    /**
     * Only a confirm is reported; cancel and dismiss have no callback.
     */
    void onConfirm();
}
