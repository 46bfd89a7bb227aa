package com.bellatia.libjee.ui;

/**
 * Stand-in for the missing library com.bellatia.libjee: answer of DialogUtils.showDatePickerDialog.
 */
public interface DateSetCallback {
    /** OK was pressed on the picked date; month is 0-based as in java.util.Calendar. */
    void onDateSet(int year, int month, int day);
}
