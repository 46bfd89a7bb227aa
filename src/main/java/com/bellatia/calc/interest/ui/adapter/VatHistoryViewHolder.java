/*
 * Holds one VAT history row's views: the touch target, memo, result, input flow and date layouts,
 * and the memo and date text views.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class VatHistoryViewHolder {
    public View touchView;
    public LinearLayout memoLayout;
    public LinearLayout resultLayout;
    public FlowLayout inputsLayout;
    public LinearLayout dateLayout;
    public TextView memoTextView;
    public TextView dateTextView;

    public VatHistoryViewHolder() {
    }
}
