/*
 * Holds the views of one history list entry, looked up once at inflation and stored as the view's
 * tag so recycled views skip the lookups.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ShoppingHistoryViewHolder {
    public View touchView;
    public LinearLayout memoLayout;
    public LinearLayout dateLayout;
    public LinearLayout sumLayout;
    public LinearLayout resultLayout;
    public TextView memoTextView;
    public TextView dateTextView;
}
