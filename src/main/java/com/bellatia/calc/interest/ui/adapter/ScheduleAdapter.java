/*
 * Shows a loan repayment schedule as a list whose first row is a header and each later row is one
 * period's payment, principal, interest and balance. setData turns four parallel arrays into
 * ScheduleItem objects numbered from 1, and updateList recounts them and asks the view to redraw.
 * getCount adds one row for the header only when there is data, and isHeader reports that same
 * position for HeaderPositionSource. refresh clears the schedule.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.control.HeaderPositionSource;
import com.bellatia.calc.interest.engine.NumberUtils;

import java.util.ArrayList;

public final class ScheduleAdapter extends BaseAdapter implements HeaderPositionSource {
	
	private final String logTag = "LoanListAdapter";
	
	/**
	 * Number of schedule items, excluding the header, which getCount adds.
	 */
	private int count;
	
	private ArrayList<ScheduleItem> items;
	private Activity activity;
	private Context context;
	private LayoutInflater inflater = null;
    private Handler handler = new Handler();
    
    /**
     * The context must be a MainActivity or the cast throws; the schedule starts empty, so
     * getCount is 0 until setData.
     */
    public ScheduleAdapter(final Context context) {
    	this.activity = (MainActivity) context;
    	this.context = context.getApplicationContext();
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	items = new ArrayList<ScheduleItem>();
		updateList();
    }

    /**
     * Empties the schedule so the list shows no rows, header included.
     */
    public final void refresh() {
		if (items != null)
			items.clear();

		updateList();
	}
    
	/**
	 * If any array is null the old schedule is kept. The length comes from payments, so the other
	 * three arrays must be at least as long or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public final void setData(double[] payments, double[] principals, double[] interests, double[] balances) {
		if (payments == null
				|| principals == null
				|| interests == null
				|| balances == null)
			return;

		if (items == null) {
			items = new ArrayList<ScheduleItem>();
		} else {
			items.clear();
		}
		
		count = payments.length;
		for (int i = 0; i < count; i++) {
			// Numbers start at 1 so each item lines up with its list position under the header;
			// e.g. three payments give items 1, 2, 3 and four list rows.
			items.add(new ScheduleItem(this, i + 1, payments[i], principals[i], interests[i], balances[i]));
		}

		updateList();
	}
    
    private void updateList() {
    	DebugLog.info(logTag, "updateList");
		count = items.size();
		notifyDataSetChanged();
    }
    
	/**
	 * With no items the header is hidden too; otherwise one extra row holds the header, e.g. 12
	 * items give 13 rows.
	 */
	@Override
	public int getCount() {
		if (count == 0)
			return 0;
		else
			return count + 1;
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Two view types keep the header and data rows in separate reuse pools, so a header view is
	 * never rebound as a data row.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (position == 0)
			return 0;
		else
			return 1;
	}
	
	/**
	 * Position 0 binds the header labels; position n binds item n-1.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ScheduleHolder holder = (convertView != null) ? (ScheduleHolder) convertView.getTag() : null;

        if (convertView == null || holder == null) {
        	ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.view_loan_table_row, null);
        	convertView = layout;

            holder = new ScheduleHolder();
            holder.rowLayout = layout;
            holder.noTextView = (TextView) layout.findViewById(R.id.no_textview);
            holder.paymentTextView = (TextView) layout.findViewById(R.id.payment_textview);
            holder.principalTextView = (TextView) layout.findViewById(R.id.principal_textview);
            holder.interestTextView = (TextView) layout.findViewById(R.id.interest_textview);
            holder.balanceTextView = (TextView) layout.findViewById(R.id.balance_textview);

            convertView.setTag(holder);
        } else {
            holder = (ScheduleHolder) convertView.getTag();
        }

        if (holder == null)
        	return convertView;

        if (position == 0) { // 헤더
        	// The header background is the theme color with its HSV value scaled to 40%, keeping
        	// hue and saturation; e.g. a value of 0.8 becomes 0.32.
        	int primaryColor = AppPrefs.getThemeColor(context);

        	float[] primaryHsv = new float[3];
    		Color.colorToHSV(primaryColor, primaryHsv);
    		primaryHsv[2] *= 0.4f;
    		int primaryDarkColor = Color.HSVToColor(primaryHsv);
    		
        	holder.rowLayout.setBackgroundColor(primaryDarkColor);
        	
        	holder.noTextView.setText(R.string.loan_no);
        	holder.paymentTextView.setText(R.string.loan_payment);
        	holder.principalTextView.setText(R.string.loan_repay_principal);
        	holder.interestTextView.setText(R.string.loan_interest);
        	holder.balanceTextView.setText(R.string.loan_balance);
        	
        } else {
        	// The list position is one ahead of the item index because of the header row.
        	final ScheduleItem item = items.get(position - 1);

        	// Odd positions, which are odd-numbered periods, get list_item_bg_0 and even ones
        	// list_item_bg_1; it is set on every bind because a reused row may carry the other
        	// stripe.
        	boolean whiteBg = position % 2 == 1;
            holder.rowLayout.setBackgroundResource(whiteBg ? R.color.list_item_bg_0 : R.color.list_item_bg_1);
        	
            final int decimalPlaces = NumberUtils.getDecimalDigits();
            
            holder.noTextView.setText("" + item.no);
        	holder.paymentTextView.setText(NumberUtils.formatCurrency(item.payment, decimalPlaces));
        	holder.principalTextView.setText(NumberUtils.formatCurrency(item.principal, decimalPlaces));
        	holder.interestTextView.setText(NumberUtils.formatCurrency(item.interest, decimalPlaces));
        	// Any balance under 1, negatives included, is written back to the item as 0 before
        	// display, so e.g. 0.37 shows as 0.
        	if (item.balance < 1)
        		item.balance = 0;
        	holder.balanceTextView.setText(NumberUtils.formatCurrency(item.balance, decimalPlaces));
        }
        
		return convertView;
	}
	
	/**
	 * Matches getItemViewType: only position 0 is the header.
	 */
	@Override
	public boolean isHeader(int position) {
		return position == 0;
	}
	
}
