/*
 * Lists calculator history rows read from CalcHistoryTable, showing each as the formatted
 * expression, its result and an optional grey memo. updateList keeps a snapshot and its size, and
 * getView indexes into that snapshot. Each bind attaches fresh click and long-click listeners that
 * carry the row. The static helpers build the row menu, copy text, or pass work to the
 * CalcHistoryListener set through setListener.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.CalcHistoryTable;
import com.bellatia.calc.interest.engine.Calculator;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.DeviceUtils;

import java.util.ArrayList;

public final class CalcHistoryAdapter extends BaseAdapter {
	private final String logTag = "CalcHistoryAdapter";
	/**
	 * Dialogs are shown over this activity, because a list dialog needs an Activity rather than
	 * the application context.
	 */
	Activity activity = null;
	Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList<CalcHistoryTable.CalcHistoryRow> rows;
	private int count = 0;
	private Handler handler = new Handler();
	CalcHistoryListener listener;

	public CalcHistoryAdapter(final Context context) {
		super();

		// The context passed in must be a MainActivity, or this cast throws ClassCastException.
		activity = (MainActivity) context;
		this.context = context.getApplicationContext();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		updateList();
	}

	public final void setListener(CalcHistoryListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the snapshot and cached count together and then notifies, so getView never indexes
	 * past the rows it reads.
	 */
	public final void updateList() {
		DebugLog.info(logTag, "updateList");
		final CalcHistoryTable table = CalcHistoryTable.getInstance(context);
		rows = table.getList();
		count = rows.size();
		notifyDataSetChanged();
	}

	public final int getCount() {
		return count;
	}

	public final Object getItem(int position) {
		return 0;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when its tag already holds a holder; otherwise a new row
		// is inflated and tagged.
		CalcRowHolder holder = convertView == null ? null : (CalcRowHolder) convertView.getTag();

		if (convertView == null || holder == null) {
			convertView = inflater.inflate(R.layout.layout_calc_history_item, null);
			holder = new CalcRowHolder();
			holder.rootView = convertView.findViewById(R.id.item_touch_view);
			holder.labelView = (TextView) convertView.findViewById(R.id.formula_edittext);
			convertView.setTag(holder);
		} else {
			holder = (CalcRowHolder) convertView.getTag();
		}

		if (holder == null)
			return convertView;

		// position must be below the count cached by the last updateList.
		final CalcHistoryTable.CalcHistoryRow row = rows.get(position);

		// This formatted expression is both the first HTML line and the string each listener
		// receives.
		String memo = Calculator.formatExpression(row.expression, true);
		// For example, an expression formatted as 1+2 with result 3 gives "1+2<br>=3".
		String htmlText = String.format("%s<br>=%s", memo, NumberUtils.formatNumber(row.result, true));
		if (row.memo != null && row.memo.length() > 0) {
			htmlText += String.format("<br><font color=#aaaaaa>(%s)</font>", row.memo);
		}
		holder.labelView.setText(Html.fromHtml(htmlText));

		final CalcHistoryAdapter adapter = this;

		// New listeners are set on every bind so a recycled view acts on its current row, not the
		// row it last showed.
		holder.rootView.setOnClickListener(new CalcRowClickListener(adapter, memo, row));
		holder.rootView.setOnLongClickListener(new CalcRowLongClickListener(adapter, memo, row));
		holder.labelView.setOnClickListener(new CalcHistoryClickListener(adapter, memo, row));
		holder.labelView.setOnLongClickListener(new CalcHistoryLongClickListener(adapter, memo, row));

		return convertView;
	}

	/**
	 * Builds four entries in a fixed order and hands the chosen one to CalcMenuListener together
	 * with the row.
	 */
	static void showRowMenu(CalcHistoryAdapter adapter, String title, CalcHistoryTable.CalcHistoryRow row) {
		final CharSequence[] items = new CharSequence[]{adapter.context.getString(R.string.menu_send_to_calc),
				adapter.context.getString(R.string.menu_copy_to_clipboard),
				adapter.context.getString(R.string.menu_delete_selected),
				adapter.context.getString(R.string.menu_delete_all_calc_history),
		};

		DialogUtils.showListDialog(adapter.activity, title, items, new CalcMenuListener(adapter, row));
	}

	static void sendToCalc(CalcHistoryAdapter adapter, CalcHistoryTable.CalcHistoryRow row) {
		DebugLog.info(adapter.logTag, "sendToCalc");
		if (adapter.listener != null) {
			// Passes the raw stored expression and memo, not the formatted display text; without a
			// listener nothing happens.
			adapter.listener.onSendToCalc(row.expression, row.memo);
		}
	}

	static void copyToClipboard(CalcHistoryAdapter adapter, CalcHistoryTable.CalcHistoryRow row) {
		// Plain-text twin of the HTML in getView: newlines replace <br>, and a memo becomes an
		// uncoloured "(memo)" line.
		String text = String.format("%s\n=%s", Calculator.formatExpression(row.expression, true),
				NumberUtils.formatNumber(row.result, true));
		if (row.memo != null && row.memo.length() > 0) {
			text += String.format("\n(%s)", row.memo);
		}
		DeviceUtils.copyToClipboard(text);
		Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
	}

	static void deleteRow(CalcHistoryAdapter adapter, int id) {
		if (adapter.listener != null) {
			// Only forwards the id; neither the table nor the snapshot changes here.
			adapter.listener.onDelete(id);
		}
	}

	static void deleteAll(CalcHistoryAdapter adapter) {
		if (adapter.listener != null) {
			adapter.listener.onDeleteAll();
		}
	}
}
