/*
 * Feeds the tip history list. It loads every saved tip calculation from the table, and for each
 * row it rebuilds the memo, date, input chips and result rows, recomputing the tip and per-person
 * amounts from the stored inputs. getView also builds a plain-text copy of the whole record. It
 * hands that text and the row to six click and long-click listeners, which all open the same
 * action menu. refresh reloads the list and must run after the table changes for the list to show
 * it, as the memo listener does.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.TipHistoryTable;
import com.bellatia.calc.interest.db.TipHistoryTable.TipHistoryRow;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.CalendarDate;

import java.text.DateFormat;
import java.util.ArrayList;

public final class TipHistoryAdapter extends BaseAdapter {
    private final String logTag = "TipHistoryAdapter";

    // views
    private LayoutInflater inflater = null;
    /**
     * Cached size of rows, set only in refresh, so getCount matches the last load.
     */
    private int count;
    /**
     * Latest snapshot from the table; elements are cast to TipHistoryRow in getView.
     */
    private ArrayList rows;
    private Handler handler = new Handler();

    // parents
    Activity activity;
    /**
     * activity hosts the dialogs, which need a window, while context is the application context
     * used for strings, the table and toasts.
     */
    Context context;

    // listener
    TipHistoryListener listener;

    public final void setListener(TipHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * The context must be a MainActivity or the cast throws ClassCastException; rows are loaded at
     * once so getCount is valid before the first layout.
     */
    public TipHistoryAdapter(Context context) {
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        refresh();
    }

    /**
     * Reloads all rows from the table and notifies the list to redraw.
     */
    public final void refresh() {
        DebugLog.info(logTag, "updateList");
        rows = TipHistoryTable.getInstance(context).getList();
        count = rows.size();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids do not follow a record across reloads.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if its tag holds a view holder; otherwise a fresh item
        // layout is inflated and its views cached in a new holder.
        TipHistoryViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (TipHistoryViewHolder) convertView.getTag();
        }

        if (convertView == null || viewHolder == null) {
            // Inflating with no parent drops the root layout params declared in the item XML.
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);
            convertView = layout;

            viewHolder = new TipHistoryViewHolder();
            viewHolder.touchView = layout.findViewById(R.id.item_touch_view);
            viewHolder.inputsLayout = (FlowLayout) layout.findViewById(R.id.inputs_layout);
            viewHolder.resultLayout = (LinearLayout) layout.findViewById(R.id.result_layout);
            viewHolder.memoLayout = (LinearLayout) layout.findViewById(R.id.memo_layout);
            viewHolder.memoTextView = (TextView) layout.findViewById(R.id.memo_textview);
            viewHolder.dateLayout = (LinearLayout) layout.findViewById(R.id.date_layout);
            viewHolder.dateTextView = (TextView) layout.findViewById(R.id.date_textview);

            convertView.setTag(viewHolder);
        }

        if (viewHolder == null) {
            return convertView;
        }

        TipHistoryRow row = (TipHistoryRow) rows.get(position);
        // Each bind builds the text from scratch: memo in brackets, date, comma-joined inputs, a
        // blank line, then one line per result.
        String text = "";

        if (row.memo != null && row.memo.length() > 0) {
            viewHolder.memoLayout.setVisibility(View.VISIBLE);
            viewHolder.memoTextView.setText(row.memo);
            text += "[" + row.memo + "]\n";
        } else {
            viewHolder.memoLayout.setVisibility(View.GONE);
        }

        // Number of decimal digits passed to formatCurrency for every result value.
        int scale = NumberUtils.getDecimalDigits();

        final String billAmountText = context.getString(R.string.tip_bill_amount) + ": "
                + NumberUtils.formatInput(row.billAmount);
        final String tipPercentText = context.getString(R.string.tip_tip_percent) + ": " + NumberUtils.formatNumber(
                NumberUtils.parseDouble(row.tipPercent)) + "%";
        final String numPeopleText = context.getString(R.string.tip_num_people) + ": "
                + NumberUtils.formatNumber(NumberUtils.parseDouble(row.numPeople));
        final String salesTaxPercentText = context.getString(R.string.tip_sales_tax) + ": "
                + NumberUtils.formatInput(row.salesTax);

        // A recycled item still holds the chips and result rows of its previous binding, so both
        // containers are cleared before new ones are added.
        viewHolder.inputsLayout.removeAllViews();
        viewHolder.resultLayout.removeAllViews();

        // The stored date string is parsed by CalendarDate and shown in the locale's long date
        // format; a null or empty date hides the date row.
        if (row.date != null && row.date.length() > 0) {
            String dateString;
            dateString = DateFormat.getDateInstance(DateFormat.LONG)
                    .format(new CalendarDate(row.date).getCalendar().getTime());

            viewHolder.dateTextView.setText(dateString);
            text += dateString + "\n";

            viewHolder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateLayout.setVisibility(View.GONE);
        }

        addInputView(viewHolder.inputsLayout, billAmountText);
        addInputView(viewHolder.inputsLayout, tipPercentText);
        addInputView(viewHolder.inputsLayout, numPeopleText);

        double billAmount = NumberUtils.parseDouble(row.billAmount);
        // The stored percent becomes a fraction: "15" gives 0.15.
        double tipPercent = NumberUtils.parseDouble(row.tipPercent) / 100;
        double numPeople = NumberUtils.parseDouble(row.numPeople);
        double salesTax = NumberUtils.parseDouble(row.salesTax);

        text += billAmountText + ", " + tipPercentText + ", " + numPeopleText;
        // Sales tax is listed only when nonzero, both as a chip and in the text.
        if (salesTax != 0) {
            addInputView(viewHolder.inputsLayout, salesTaxPercentText);
            text += ", " + salesTaxPercentText;
        }

        double tipBasis = 0;
        // Only a positive sales tax is subtracted from the bill before tipping. Example: bill 110,
        // tax 10, tip 15 and 2 people give basis 100, tip 15, total 125, bill per person 55, tip
        // per person 7.5 and total per person 62.5.
        if (salesTax > 0) {
            tipBasis = billAmount - salesTax;
        } else {
            tipBasis = billAmount;
        }

        double tipAmount = (tipBasis) * tipPercent;
        // With numPeople 0 these double divisions give Infinity, or NaN for a zero numerator, and
        // that value is passed on to formatting.
        double billPerPerson = billAmount / numPeople;
        double tipPerPerson = tipAmount / numPeople;
        double totalPayment = billAmount + tipAmount;
        double totalPerPerson = billPerPerson + tipPerPerson;

        // results are collected separately and appended after the inputs
        String resultText = "";

        String tipBasisText = context.getString(R.string.tip_tip_basis);
        addResultRow(viewHolder.resultLayout, tipBasisText, NumberUtils.formatCurrency(tipBasis, scale));
        resultText += tipBasisText + ": " + NumberUtils.formatCurrency(tipBasis, scale) + "\n";

        String tipAmountText = context.getString(R.string.tip_tip_amount);
        addResultRow(viewHolder.resultLayout, tipAmountText, NumberUtils.formatCurrency(tipAmount, scale));
        resultText += tipAmountText + ": " + NumberUtils.formatCurrency(tipAmount, scale) + "\n";

        String totalPaymentText = context.getString(R.string.tip_total_to_pay);
        addResultRow(viewHolder.resultLayout, totalPaymentText, NumberUtils.formatCurrency(totalPayment, scale));
        resultText += totalPaymentText + ": " + NumberUtils.formatCurrency(totalPayment, scale) + "\n";

        String billPerPersonText = context.getString(R.string.tip_bill_per_person);
        addResultRow(viewHolder.resultLayout, billPerPersonText, NumberUtils.formatCurrency(billPerPerson, scale));
        resultText += billPerPersonText + ": " + NumberUtils.formatCurrency(billPerPerson, scale) + "\n";

        String tipPerPersonText = context.getString(R.string.tip_tip_per_person);
        addResultRow(viewHolder.resultLayout, tipPerPersonText, NumberUtils.formatCurrency(tipPerPerson, scale));
        resultText += tipPerPersonText + ": " + NumberUtils.formatCurrency(tipPerPerson, scale) + "\n";

        String totalPerPersonText = context.getString(R.string.tip_total_per_person);
        addResultRow(viewHolder.resultLayout, totalPerPersonText, NumberUtils.formatCurrency(totalPerPerson, scale));
        resultText += totalPerPersonText + ": " + NumberUtils.formatCurrency(totalPerPerson, scale) + "\n";

        text += "\n\n" + resultText;

        // Every listener captures this row and this text, so a menu action targets the record
        // bound here even after the view is recycled.
        viewHolder.touchView.setOnClickListener(new TipHistoryClickListener(this, row, text));
        viewHolder.touchView.setOnLongClickListener(new TipHistoryLongClickListener(this, row, text));
        viewHolder.inputsLayout.setOnClickListener(new TipHistoryInputClickListener(this, row, text));
        viewHolder.inputsLayout.setOnLongClickListener(new TipHistoryInputLongClickListener(this, row, text));
        viewHolder.resultLayout.setOnClickListener(new TipHistoryResultClickListener(this, row, text));
        viewHolder.resultLayout.setOnLongClickListener(new TipHistoryResultLongClickListener(this, row, text));

        return convertView;
    }

    /**
     * Inflates one input chip without a parent and appends it to the flow layout.
     */
    private void addInputView(FlowLayout layout, String text) {
        ViewGroup itemView = (ViewGroup) inflater.inflate(
                R.layout.layout_interest_history_input_item, null);

        TextView textView = (TextView) itemView.findViewById(R.id.text_textview);
        textView.setText(text);

        layout.addView(itemView);
    }

    /**
     * Appends one title and value pair to the results column.
     */
    private void addResultRow(LinearLayout layout, String title, String value) {
        ViewGroup itemView = (ViewGroup) inflater.inflate(
                R.layout.layout_interest_history_result_item, null);

        TextView titleTextView = (TextView) itemView.findViewById(R.id.title_textview);
        titleTextView.setText(title);

        TextView valueTextView = (TextView) itemView.findViewById(R.id.value_textview);
        valueTextView.setText(value);

        layout.addView(itemView);
    }
}
