/*
 * Caches one schedule row's layout and its five column text views for reuse by
 * ScheduleAdapter.getView.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

public final class ScheduleHolder {
	public ViewGroup rowLayout;
	public TextView noTextView;
	public TextView paymentTextView;
	public TextView principalTextView;
	public TextView interestTextView;
	public TextView balanceTextView;
}
