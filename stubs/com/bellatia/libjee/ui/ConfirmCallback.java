package com.bellatia.libjee.ui;

/**
 * Stand-in for the missing library com.bellatia.libjee: answer of a two-button confirm dialog
 * (DialogUtils.showConfirmDialog / showDeleteConfirmDialog).
 */
public interface ConfirmCallback {
    /** The positive button was pressed. */
    void onConfirm();

    /** The negative button was pressed. */
    void onCancel();

    /** The dialog was closed without a button (back key or outside touch). */
    void onDismiss();
}
