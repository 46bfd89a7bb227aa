/*
 * Lists fuel calculation records from FuelHistoryTable as input chips, result lines and an
 * optional memo and date, computing each result from the stored inputs on every bind. updateList
 * keeps a snapshot and count that getView indexes. Each bind also builds a plain-text summary of
 * the row, which the six listeners carry into showRowMenu. showRowMenu hands the chosen entry to
 * FuelMenuListener, and the static helpers below cover the clipboard, sharing, the memo dialog and
 * forwarding to the FuelActionListener set through setListener.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.FuelHistoryTable;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.calc.FuelFragment;
import com.bellatia.calc.interest.ui.calc.FuelInputType;
import com.bellatia.calc.interest.ui.calc.FuelUnit;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.DeviceUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class FuelHistoryAdapter extends BaseAdapter {
	private final String logTag = "FuelHistoryAdapter";
	/**
	 * Used for every dialog and the share action, since those need an Activity rather than the
	 * application context.
	 */
	Activity activity = null;
	/**
	 * Application context used for strings, resources, toasts and the table lookup.
	 */
	Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Snapshot from the last updateList; getView reads it by position, so it must stay in step
	 * with count.
	 */
	private ArrayList<FuelHistoryTable.FuelHistoryRow> rows;
	private int count = 0;
	private Handler handler = new Handler();
	/**
	 * May be null; every helper that uses it checks first and otherwise does nothing.
	 */
	FuelActionListener listener;

	public FuelHistoryAdapter(final Context context) {
		super();

		// The context passed in must be a MainActivity, or this cast throws ClassCastException.
		activity = (MainActivity) context;
		this.context = context.getApplicationContext();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		updateList();
	}

	public final void setListener(FuelActionListener listener) {
		this.listener = listener;
	}

	public final void updateList() {
		DebugLog.info(logTag, "updateList");
		final FuelHistoryTable table = FuelHistoryTable.getInstance(context);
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
		// A recycled view is reused only when its tag already holds a holder; otherwise a fresh
		// row is inflated and tagged.
		FuelViewHolder holder = convertView == null ? null : (FuelViewHolder) convertView.getTag();

		if (convertView == null || holder == null) {
			convertView = inflater.inflate(R.layout.layout_interest_history_item, null);
			holder = new FuelViewHolder();
			holder.touchView = convertView.findViewById(R.id.item_touch_view);
			holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
			holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
			holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
			holder.memoText = (TextView) convertView.findViewById(R.id.memo_textview);
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
			holder.dateText = (TextView) convertView.findViewById(R.id.date_textview);
			convertView.setTag(holder);
		} else {
			holder = (FuelViewHolder) convertView.getTag();
		}

		if (holder == null)
			return convertView;

		// position must be below the count cached by the last updateList.
		final FuelHistoryTable.FuelHistoryRow row = rows.get(position);

		// Decimal digits used only for the currency format of the fuel cost.
		final int scale = NumberUtils.getDecimalDigits();
		final Resources res = context.getResources();
		// The label is picked by enum ordinal, so the fuel_calc_type_array entries must follow
		// FuelInputType's declaration order, and a type whose ordinal is past the array's end
		// throws ArrayIndexOutOfBoundsException.
		final String type = res.getString(R.string.calc_type) + ": " + res.getStringArray(R.array.fuel_calc_type_array)[row.calcType.ordinal()];
		final String distanceUnitText = FuelFragment.distanceUnitLabel(row.unit);
		final String amountUnitText = FuelFragment.volumeUnitLabel(row.unit);
		final String economyUnitText = FuelFragment.economyUnitLabel(row.unit);
		// Built as "[memo]", a date line, the type, then ", "-joined inputs, a blank line and the
		// results; the row listeners carry it for copy and share.
		String plainText = "";

		// A recycled view still holds the previous row's chips and result lines, so both are
		// cleared before anything is added.
		holder.inputsLayout.removeAllViews();
		holder.resultLayout.removeAllViews();

		if (row.memo != null && row.memo.length() > 0) {
			holder.memoLayout.setVisibility(View.VISIBLE);
			holder.memoText.setText(row.memo);
			plainText += "[" + row.memo + "]\n";
		} else {
			// GONE rather than INVISIBLE, so a row without a memo leaves no empty gap.
			holder.memoLayout.setVisibility(View.GONE);
		}

		if (row.date != null && row.date.length() > 0) {
			final CalendarDate calendarDate = new CalendarDate(row.date);
			// The stored date string is parsed by CalendarDate and shown in the device locale's
			// long date format.
			final String dateString = DateFormat.getDateInstance(DateFormat.LONG).format(calendarDate.getCalendar().getTime());
			holder.dateText.setText(dateString);
			plainText += dateString + "\n";

			holder.dateLayout.setVisibility(View.VISIBLE);
		} else {
			holder.dateLayout.setVisibility(View.GONE);
		}

		// The calculation type is always the first chip and the first text after the memo and date
		// lines.
		addInputItem(holder.inputsLayout, type);
		plainText += type;

		// Economy records show amount and distance, fuel-used records show distance, economy and
		// price, and any other type shows amount and economy.
		if (row.calcType == FuelInputType.FUEL_ECONOMY) {
			final String amountString = context.getString(R.string.fuel_amount) + ": " + NumberUtils.formatNumber(NumberUtils.parseDouble(row.amount)) + amountUnitText;
			final String distanceString = context.getString(R.string.fuel_distance) + ": " + NumberUtils.formatNumber(NumberUtils.parseDouble(row.distance)) + distanceUnitText;

			addInputItem(holder.inputsLayout, amountString);
			addInputItem(holder.inputsLayout, distanceString);
			plainText += ", " + amountString;
			plainText += ", " + distanceString;
		} else if (row.calcType == FuelInputType.FUEL_USED) {
			final String distanceString = context.getString(R.string.fuel_distance) + ": " + NumberUtils.formatNumber(NumberUtils.parseDouble(row.distance)) + distanceUnitText;
			final String economyString = context.getString(R.string.fuel_economy) + ": " + NumberUtils.formatNumber(NumberUtils.parseDouble(row.economy)) + economyUnitText;
			// Price is labelled per liter for the km/L and L/100km units and per gallon otherwise,
			// and it is shown with formatInput as entered, not with formatNumber.
			final String priceString = context.getString(row.unit == FuelUnit.FUEL_KMPL || row.unit == FuelUnit.FUEL_LP100KM ? R.string.fuel_price_per_liter : R.string.fuel_price_per_gallon) + ": " + NumberUtils.formatInput(row.price);

			addInputItem(holder.inputsLayout, distanceString);
			addInputItem(holder.inputsLayout, economyString);
			addInputItem(holder.inputsLayout, priceString);
			plainText += ", " + distanceString;
			plainText += ", " + economyString;
			plainText += ", " + priceString;
		} else {
			final String amountString = context.getString(R.string.fuel_amount) + ": " + NumberUtils.formatNumber(NumberUtils.parseDouble(row.amount)) + amountUnitText;
			final String economyString = context.getString(R.string.fuel_economy) + ": " + NumberUtils.formatNumber(NumberUtils.parseDouble(row.economy)) + economyUnitText;

			addInputItem(holder.inputsLayout, amountString);
			addInputItem(holder.inputsLayout, economyString);
			plainText += ", " + amountString;
			plainText += ", " + economyString;
		}

		// All four inputs are parsed whatever the type, and only the ones the branch needs are
		// used.
		final double amount = NumberUtils.parseDouble(row.amount);
		final double distance = NumberUtils.parseDouble(row.distance);
		final double economy = NumberUtils.parseDouble(row.economy);
		final double price = NumberUtils.parseDouble(row.price);
		String resultText = "";

		// KMPL and MIPG measure distance per fuel; the other units measure fuel per 100 distance units
		if (row.calcType == FuelInputType.FUEL_ECONOMY) {
			double result;

			if (row.unit == FuelUnit.FUEL_KMPL || row.unit == FuelUnit.FUEL_MIPG) {
				// Distance per fuel, for example 300 km / 20 L = 15 km/L; a zero amount gives a
				// double infinity, not an exception.
				result = distance / amount;
			} else {
				// Fuel per 100 distance units, for example 20 L * 100 / 300 km ≈ 6.67 L/100km.
				result = amount * 100 / distance;
			}
			addTitleResultItem(holder.resultLayout, R.string.fuel_economy, NumberUtils.formatDecimal(result, 2) + economyUnitText);
			resultText = res.getString(R.string.fuel_economy) + ": " + NumberUtils.formatDecimal(result, 2) + economyUnitText;
		} else if (row.calcType == FuelInputType.FUEL_USED) {
			double result;

			if (row.unit == FuelUnit.FUEL_KMPL || row.unit == FuelUnit.FUEL_MIPG) {
				// For example 300 km / 15 km/L = 20 L.
				result = distance / economy;
			} else {
				// For example 300 km / 100 * 6.67 L/100km ≈ 20 L.
				result = distance / 100 * economy;
			}
			addTitleResultItem(holder.resultLayout, R.string.fuel_amount, NumberUtils.formatDecimal(result, 2) + amountUnitText);
			resultText = res.getString(R.string.fuel_amount) + ": " + NumberUtils.formatDecimal(result, 2) + amountUnitText;
			// Cost is shown only for a nonzero price; for example 20 L at 1.5 per liter gives 30,
			// formatted with scale digits.
			if (price != 0) {
				double cost = price * result;
				addTitleResultItem(holder.resultLayout, R.string.fuel_cost, NumberUtils.formatCurrency(cost, scale));
				resultText += ", " + res.getString(R.string.fuel_cost) + ": " + NumberUtils.formatCurrency(cost, scale);
			}
		} else {
			double result;

			if (row.unit == FuelUnit.FUEL_KMPL || row.unit == FuelUnit.FUEL_MIPG) {
				// For example 20 L * 15 km/L = 300 km.
				result = amount * economy;
			} else {
				// For example 20 L * 100 / 6.67 L/100km ≈ 300 km.
				result = amount * 100 / economy;
			}
			addTitleResultItem(holder.resultLayout, R.string.fuel_distance, NumberUtils.formatDecimal(result, 2) + distanceUnitText);
			resultText = res.getString(R.string.fuel_distance) + ": " + NumberUtils.formatDecimal(result, 2) + distanceUnitText;
		}

		// A blank line separates the inputs from the results in the shared text.
		plainText += "\n\n" + resultText;

		final FuelHistoryAdapter adapter = this;
		// New listeners are set on every bind so a recycled view acts on this row and its current
		// text. The whole row, the inputs flow and the results area each answer both a tap and a
		// long press.
		holder.touchView.setOnClickListener(new FuelRowClickListener(adapter, row, plainText));
		holder.touchView.setOnLongClickListener(new FuelRowLongClickListener(adapter, row, plainText));
		holder.inputsLayout.setOnClickListener(new FuelInputsClickListener(adapter, row, plainText));
		holder.inputsLayout.setOnLongClickListener(new FuelInputsLongClickListener(adapter, row, plainText));
		holder.resultLayout.setOnClickListener(new FuelResultClickListener(adapter, row, plainText));
		holder.resultLayout.setOnLongClickListener(new FuelResultLongClickListener(adapter, row, plainText));

		return convertView;
	}

	/**
	 * Inflates one chip per input and adds it to the FlowLayout in call order.
	 */
	private void addInputItem(FlowLayout parent, String text) {
		final ViewGroup group = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
		TextView textView = (TextView) group.findViewById(R.id.text_textview);
		textView.setText(text);
		parent.addView(group);
	}

	/**
	 * Adds one result line, with its title taken from a string resource and the value already
	 * formatted.
	 */
	private void addTitleResultItem(LinearLayout parent, int titleResId, String valueString) {
		final ViewGroup group = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
		TextView titleText = (TextView) group.findViewById(R.id.title_textview);
		titleText.setText(titleResId);
		TextView valueText = (TextView) group.findViewById(R.id.value_textview);
		valueText.setText(valueString);
		parent.addView(group);
	}

	/**
	 * Six entries in a fixed order, handed with the row and its plain text to FuelMenuListener
	 * under the calculation-record title.
	 */
	static void showRowMenu(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String text) {
		final CharSequence[] items = new CharSequence[]{adapter.context.getString(R.string.menu_set_memo),
				adapter.context.getString(R.string.menu_send_to_calc),
				adapter.context.getString(R.string.menu_copy_to_clipboard),
				adapter.context.getString(R.string.menu_send),
				adapter.context.getString(R.string.menu_delete_selected),
				adapter.context.getString(R.string.menu_delete_all_calc_history),
		};

		final String title = adapter.context.getString(R.string.calculation_record);

		final FuelMenuListener listener = new FuelMenuListener(adapter, row, text);
		DialogUtils.showListDialog(adapter.activity, title, items, listener);
	}

	static void popupSetMemo(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row) {
		DebugLog.info(adapter.logTag, "popupSetMemo");
		// Prefills the dialog with the row's current memo; FuelMemoListener receives the row to
		// update.
		DialogUtils.showInputDialog(adapter.activity, adapter.context.getString(R.string.menu_set_memo), row.memo, null, 50,
				adapter.context.getString(android.R.string.ok), adapter.context.getString(android.R.string.cancel),
				new FuelMemoListener(adapter, row));
	}

	static void sendToCalc(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row) {
		DebugLog.info(adapter.logTag, "sendToCalc");
		if (adapter.listener != null) {
			// Only the row id is passed, so the listener must look the record up itself.
			adapter.listener.onSendToCalc(row.id);
		}
	}

	/**
	 * text is the plain-text summary built in getView, not the row's memo field.
	 */
	static void copyToClipboard(FuelHistoryAdapter adapter, String text) {
		DeviceUtils.copyToClipboard(text);
		Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
	}

	static void shareText(FuelHistoryAdapter adapter, String text) {
		// Shares the same plain-text summary through DialogUtils, with the send-menu label as the
		// title.
		DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), text);
	}

	static void deleteRow(FuelHistoryAdapter adapter, int id) {
		if (adapter.listener != null) {
			// Only forwards the id; neither the table nor the snapshot changes here.
			adapter.listener.onDelete(id);
		}
	}

	static void deleteAll(FuelHistoryAdapter adapter) {
		if (adapter.listener != null) {
			// Calls onDataChanged, not a delete callback; this method changes neither the table
			// nor the snapshot.
			adapter.listener.onDataChanged();
		}
	}
}
