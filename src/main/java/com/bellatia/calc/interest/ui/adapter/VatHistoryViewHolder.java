package com.bellatia.calc.interest.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Field holder for the views of one VAT history row; every field starts null.
 */
public final class VatHistoryViewHolder {
    public View rootView;
    public LinearLayout topLayout;
    public LinearLayout middleLayout;
    public FlowLayout flowLayout;
    public LinearLayout bottomLayout;
    public TextView titleView;
    public TextView valueView;

    public VatHistoryViewHolder() {
    }
}
