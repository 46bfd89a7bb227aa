package com.bellatia.libjee.ui;

/**
 * Stand-in for the missing library com.bellatia.libjee: answer of DialogUtils.showInputDialog.
 */
public interface InputDialogListener {
    /** OK was pressed with this text. */
    void onInput(String text);
}
