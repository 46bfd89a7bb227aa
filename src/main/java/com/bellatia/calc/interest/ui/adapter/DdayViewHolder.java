/*
 * Plain mutable holder for the title, date, D-day text, icon and root views of one D-day list row.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class DdayViewHolder {
    public TextView titleView;
    public TextView dateView;
    public TextView dDayView;
    public ImageView iconView;
    public ViewGroup rootLayout;
}
