/*
 * Caches one history item's views, stored as the item view's tag, so getView can rebind a recycled
 * item without repeating findViewById lookups.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class InterestHistoryViewHolder {
    public View itemTouchView;
    public FlowLayout inputsLayout;
    public LinearLayout resultLayout;
    public LinearLayout memoLayout;
    public TextView memoTextView;
    public TextView dateTextView;
    public LinearLayout dateLayout;
}
