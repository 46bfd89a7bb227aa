package com.bellatia.libjee.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Stand-in for the missing library com.bellatia.libjee: a plain CheckBox, inflated from layouts.
 */
public class JCheckBox extends CheckBox {
    public JCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
