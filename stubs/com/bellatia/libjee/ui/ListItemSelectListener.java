package com.bellatia.libjee.ui;

/**
 * Stand-in for the missing library com.bellatia.libjee: a list-dialog answer
 * (see ListDialogListener).
 */
public interface ListItemSelectListener extends ListDialogListener {
}
