/*
 * Caches one health item's child views; getView fills every field once after inflating and stores
 * the holder as the view's tag.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class HealthViewHolder {
    public View touchView;
    public FlowLayout inputsLayout;
    public LinearLayout memoLayout;
    public TextView memoText;
    public LinearLayout dateLayout;
    public TextView dateText;
    public LinearLayout resultLayout;
}
