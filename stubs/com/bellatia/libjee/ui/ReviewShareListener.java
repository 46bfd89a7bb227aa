package com.bellatia.libjee.ui;

/**
 * Stand-in for the missing library com.bellatia.libjee: answer of DialogUtils.showChoiceDialog.
 * The middle (later / cancel) button only closes the dialog.
 */
public interface ReviewShareListener {
    /** The positive button was pressed. */
    void onYes();

    /** The negative button was pressed. */
    void onNo();
}
