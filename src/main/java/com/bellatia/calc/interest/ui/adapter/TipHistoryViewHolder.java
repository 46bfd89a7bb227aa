/*
 * Caches the views of one tip history item, stored as the view's tag, so getView can rebind a
 * recycled item without looking each view up again.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class TipHistoryViewHolder {

    public View touchView;

    public FlowLayout inputsLayout;
    public LinearLayout resultLayout;
    public LinearLayout memoLayout;
    public TextView memoTextView;
    public LinearLayout dateLayout;
    public TextView dateTextView;

}
