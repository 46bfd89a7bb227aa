package com.bellatia.libjee.ui;

/**
 * Stand-in for the missing library com.bellatia.libjee: answer of DialogUtils.showListDialog.
 */
public interface ListDialogListener {
    /** The item at this 0-based index was tapped. */
    void onItemClick(int which);

    /** The list was closed without a choice. */
    void onCancel();
}
