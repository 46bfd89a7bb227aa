/*
 * Caches the views of one loan history card so LoanHistoryAdapter.getView can refill a reused card
 * without looking up its children again.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class LoanHistoryHolder {
	public View touchView;
	public LinearLayout memoLayout;
	public TextView memoTextView;
	public FlowLayout inputsLayout;
	public LinearLayout resultLayout;
	public LinearLayout dateLayout;
	public TextView dateTextView;
}
