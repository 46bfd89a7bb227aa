/*
 * Holds the root view and label text view of a calc history row.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;
import android.widget.TextView;

public final class CalcRowHolder {
    public View rootView;
    public TextView labelView;

    public CalcRowHolder() {
    }

}
