/*
 * Public-field holder for one discount row's views: touch target, input flow, memo, date and
 * result sections, with no behaviour.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class DiscountRowHolder {
	public View touchView;
	public FlowLayout inputsLayout;
	public LinearLayout memoLayout;
	public LinearLayout dateLayout;
	public LinearLayout resultLayout;
	public TextView memoText;
	public TextView dateText;
}
