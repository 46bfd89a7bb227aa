/*
 * Feeds a list view with saved interest calculations, one item per row read from
 * InterestHistoryTable. updateList reloads the rows and caches their count. getView renders a row
 * into a recycled or fresh item: memo and date lines, a flow of input chips, and label/value
 * result lines. While rendering, it builds one plain-text summary of the row. That summary and the
 * row go to click and long-click listeners on three areas, which open the record menu. Menu
 * actions reach the host through the InterestHistoryListener given to setListener.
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

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.InterestHistoryTable;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.calc.InterestCalcMode;
import com.bellatia.calc.interest.ui.calc.SavingsType;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.LocaleUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class InterestHistoryAdapter extends BaseAdapter {
    private final String logTag = "InterestHistoryAdapter";

    /**
     * Application context, used for strings, resources and the table; dialogs are shown on
     * activity instead.
     */
    Context context;
    Activity activity;
    private int itemCount = 0;
    private LayoutInflater inflater = null;
    /**
     * Host callbacks for menu actions, read by HistoryMenuListener; null until setListener is
     * called.
     */
    InterestHistoryListener listener;
    /**
     * Rows from the last updateList, indexed by list position; elements are InterestHistoryRow
     * objects.
     */
    private ArrayList rows;
    private Handler handler = new Handler();

    public InterestHistoryAdapter(Context context) {
        // The passed context must be a MainActivity or this cast throws ClassCastException; it is
        // kept for showing dialogs.
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are loaded at once so getCount is valid before the list first asks for views.
        updateList();
    }

    public final void setListener(InterestHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * getCount reports the size cached here, so any change to the table needs this call before the
     * list shows it.
     */
    public final void updateList() {
        DebugLog.info(logTag, "updateList");
        rows = InterestHistoryTable.getInstance(context).getRows();
        itemCount = rows.size();
        notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return itemCount;
    }
    
    @Override
    public final Object getItem(final int position) {
        // Returns 0 for every position; getView reads row data from rows directly rather than
        // through this method.
        return 0;
    }
    
    @Override
    public final long getItemId(int position) {
        // Item ids are list positions, not row ids, so an item's id shifts when an earlier row is
        // removed.
        return position;
    }
    
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        InterestHistoryViewHolder holder = null;

        if (convertView != null)
            holder = (InterestHistoryViewHolder) convertView.getTag();

        // A recycled view without an InterestHistoryViewHolder tag is treated like a missing one and
        // a fresh item is inflated.
        if (convertView == null || holder == null) {
            // Inflated with no parent; the list view attaches the returned view itself.
            v = inflater.inflate(R.layout.layout_interest_history_item, null);

            holder = new InterestHistoryViewHolder();
            holder.itemTouchView = v.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) v.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) v.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) v.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) v.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) v.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) v.findViewById(R.id.date_textview);
            // Storing the holder as the tag lets a later recycle of this view skip the
            // findViewById lookups.
            v.setTag(holder);
        }

        if (holder == null) {
            return v;
        }

        final InterestHistoryTable.InterestHistoryRow row = (InterestHistoryTable.InterestHistoryRow) rows.get(position);

        // Plain-text summary handed to the menu listeners for copying and sharing. For example,
        // memo "Car" plus a date gives "[Car]\n", then the date and "\n", before the input list.
        String fullText = "";

        // Null and empty memos both hide the memo line and add nothing to the summary.
        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            fullText += "[" + row.memo + "]" + "\n";
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        final Resources resources = context.getResources();
        // Labels are picked by enum ordinal, so these string arrays must list entries in the
        // enum's order; an ordinal past the array end throws ArrayIndexOutOfBoundsException.
        String savingsTypeStr = resources.getStringArray(R.array.savings_type_array)[row.savingsType.ordinal()];
        String interestTypeStr = resources.getStringArray(R.array.interest_type_array)[row.interestType.ordinal()];
        String calcTypeStr = "";

        // Installment and other savings types use separate calc-type label arrays, both indexed by
        // the calcType ordinal.
        if (row.savingsType == SavingsType.INSTALLMENT_SAVINGS) {
            calcTypeStr = resources.getStringArray(R.array.calc_type_installment_array)[row.calcType.ordinal()];
        } else {
            calcTypeStr = resources.getStringArray(R.array.calc_type_regular_array)[row.calcType.ordinal()];
        }

        // The period is parsed, reformatted and followed by the months label; the rate is
        // formatted to two decimals with a trailing percent sign.
        String periodStr = NumberUtils.formatNumber(NumberUtils.parseDouble(row.period)) + " " + context.getString(R.string.months);
        String rateStr = context.getString(R.string.annual_int_rate) + ": " + NumberUtils.formatDecimal(NumberUtils.parseDouble(row.interestRate), 2) + "%";

        double taxRate = NumberUtils.parseDouble(row.taxRate);
        String taxRateStr;
        // Any locale string containing "ko" shows a label from tax_type_array instead of the
        // numeric rate.
        if (LocaleUtils.getLocaleString().contains("ko")) {
            // index into tax_type_array
            int taxType;
            // The comparisons are exact on the parsed rate. A rate of 15.4 or more gives index 0,
            // exactly 9.5 gives 1, exactly 1.4 gives 2 and exactly 0.0 gives 3. Any other value,
            // such as 9.4 or a negative rate, falls back to 0.
            if (taxRate > 15.4)
                taxType = 0;
            else if (taxRate == 15.4)
                taxType = 0;
            else if (taxRate == 9.5)
                taxType = 1;
            else if (taxRate == 1.4)
                taxType = 2;
            else if (taxRate == 0.0)
                taxType = 3;
            else
                taxType = 0;

            taxRateStr = resources.getStringArray(R.array.tax_type_array)[taxType];
        } else {
            // Other locales show the numeric rate with two decimals and a percent sign.
            taxRateStr = context.getString(R.string.tax_rate) + ": " + NumberUtils.formatDecimal(taxRate, 2) + "%";
        }

        // A recycled view still holds chips and result lines from the row it showed before;
        // clearing first keeps them from piling up.
        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        // date
        if (row.date != null && row.date.length() > 0) {
            // The stored date string is parsed by CalendarDate and shown in the default locale's
            // long date style.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            String dateStr = dateFormat.format(new CalendarDate(row.date).getCalendar().getTime());
            holder.dateTextView.setText(dateStr);
            fullText += dateStr + "\n";
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        // savings type
        addInputItem(holder.inputsLayout, savingsTypeStr);
        // interest type
        addInputItem(holder.inputsLayout, interestTypeStr);
        // int rate
        addInputItem(holder.inputsLayout, rateStr);
        // calc type
        addInputItem(holder.inputsLayout, calcTypeStr);
        // period
        addInputItem(holder.inputsLayout, periodStr);
        // tax
        addInputItem(holder.inputsLayout, taxRateStr);

        // Inputs are joined with ", " on one line after the memo and date lines, in the same order
        // as the chips.
        fullText += savingsTypeStr + ", " + interestTypeStr + ", " + rateStr + ", ";
        fullText += calcTypeStr + ", " + periodStr + ", " + taxRateStr;

        // skip first
        if (row.savingsType == SavingsType.INSTALLMENT_SAVINGS) {
            // The skip-first-month chip appears only for installment savings in DEPOSIT mode with
            // ignoreFirstMonth set; it is appended to the summary at the same point.
            if (row.calcType == InterestCalcMode.DEPOSIT
                    && row.ignoreFirstMonth) {
                String skipFirstStr = context.getString(R.string.ignore_first_month_deposit);
                fullText += ", " + skipFirstStr;
                addInputItem(holder.inputsLayout, context.getString(R.string.ignore_first_month_deposit));
            }
        }

        // results
        String optionsStr = "";
        // Every currency value in this bind uses the same digit count from NumberUtils.
        int decimalDigits = NumberUtils.getDecimalDigits();
        double monthlyDeposit = NumberUtils.parseDouble(row.calculatedMonthlyDeposit);
        double initialDeposit = NumberUtils.parseDouble(row.initialDeposit);
        // Only installment savings show a monthly deposit. In DEPOSIT mode an initial deposit line
        // comes first, but only when it is above 0, so 0 or a negative value hides it.
        if (row.savingsType == SavingsType.INSTALLMENT_SAVINGS) {
            if (row.calcType == InterestCalcMode.DEPOSIT) {
                if (initialDeposit > 0) {
                    addResultItem(holder.resultLayout, R.string.initial_deposit, NumberUtils.formatCurrency(initialDeposit, decimalDigits));
                    optionsStr += context.getString(R.string.initial_deposit) + ": " + NumberUtils.formatCurrency(initialDeposit, decimalDigits) + "\n";
                }
                addResultItem(holder.resultLayout, R.string.monthly_deposit, NumberUtils.formatCurrency(monthlyDeposit, decimalDigits));
                optionsStr += context.getString(R.string.monthly_deposit) + ": " + NumberUtils.formatCurrency(monthlyDeposit, decimalDigits) + "\n";
            } else {
                // Outside DEPOSIT mode the stored string goes to formatCurrency as is, without
                // parseDouble.
                addResultItem(holder.resultLayout, R.string.monthly_deposit, NumberUtils.formatCurrency(row.calculatedMonthlyDeposit, decimalDigits));
                optionsStr += context.getString(R.string.monthly_deposit) + ": " + NumberUtils.formatCurrency(row.calculatedMonthlyDeposit, decimalDigits) + "\n";
            }
        }

        // These result lines follow for every savings type, each added on screen and to optionsStr
        // in the same order: total principal, pre-tax interest, taxes, after-tax interest, total
        // savings, APR.
        double totalDeposit = NumberUtils.parseDouble(row.totalPrincipal);
        addResultItem(holder.resultLayout, R.string.total_principal, NumberUtils.formatCurrency(totalDeposit, decimalDigits));
        optionsStr += context.getString(R.string.total_principal) + ": " + NumberUtils.formatCurrency(totalDeposit, decimalDigits) + "\n";
        double preTaxInt = NumberUtils.parseDouble(row.preTaxInterest);
        addResultItem(holder.resultLayout, R.string.pre_tax_interest, NumberUtils.formatCurrency(preTaxInt, decimalDigits));
        optionsStr += context.getString(R.string.pre_tax_interest) + ": " + NumberUtils.formatCurrency(preTaxInt, decimalDigits) + "\n";
        double taxes = NumberUtils.parseDouble(row.taxes);
        addResultItem(holder.resultLayout, R.string.taxes, NumberUtils.formatCurrency(taxes, decimalDigits));
        optionsStr += context.getString(R.string.taxes) + ": " + NumberUtils.formatCurrency(taxes, decimalDigits) + "\n";
        double postTaxInt = NumberUtils.parseDouble(row.afterTaxInterest);
        addResultItem(holder.resultLayout, R.string.after_tax_interest, NumberUtils.formatCurrency(postTaxInt, decimalDigits));
        optionsStr += context.getString(R.string.after_tax_interest) + ": " + NumberUtils.formatCurrency(postTaxInt, decimalDigits) + "\n";
        double afterTaxSaving = NumberUtils.parseDouble(row.totalSavings);
        addResultItem(holder.resultLayout, R.string.total_savings, NumberUtils.formatCurrency(afterTaxSaving, decimalDigits));
        optionsStr += context.getString(R.string.total_savings) + ": " + NumberUtils.formatCurrency(afterTaxSaving, decimalDigits) + "\n";
        double apr = NumberUtils.parseDouble(row.apr);
        addResultItem(holder.resultLayout, R.string.apr, NumberUtils.formatDecimal(apr, 2) + "%");
        // The APR line has no trailing newline, so the summary ends without one.
        optionsStr += context.getString(R.string.apr) + ": " + NumberUtils.formatDecimal(apr, 2) + "%";

        // A blank line separates the inputs from the results in the summary.
        fullText += "\n\n" + optionsStr;

        // Listeners are replaced on every bind so a recycled view acts on its current row and
        // text. Each of the three areas opens the same menu on tap or long press.
        holder.itemTouchView.setOnClickListener(new HistoryItemClickListener(this, row, fullText));
        holder.itemTouchView.setOnLongClickListener(new HistoryItemLongClickListener(this, row, fullText));
        holder.inputsLayout.setOnClickListener(new HistoryInputsClickListener(this, row, fullText));
        holder.inputsLayout.setOnLongClickListener(new HistoryInputsLongClickListener(this, row, fullText));
        holder.resultLayout.setOnClickListener(new HistoryResultClickListener(this, row, fullText));
        holder.resultLayout.setOnLongClickListener(new HistoryResultLongClickListener(this, row, fullText));

        return v;
    }

    /**
     * The chip is inflated without a parent and appended to the end of the flow, so chip order
     * follows call order.
     */
    private void addInputItem(FlowLayout layout, String text) {
        ViewGroup inputItemLayout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        TextView inputTextView = (TextView) inputItemLayout.findViewById(R.id.text_textview);
        inputTextView.setText(text);
        layout.addView(inputItemLayout);
    }

    /**
     * Adds one label/value line: the label comes from a string resource id and the value is
     * already formatted text.
     */
    private void addResultItem(LinearLayout layout, int strId, String text) {
        ViewGroup resultItemLayout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        TextView titleTextView = (TextView) resultItemLayout.findViewById(R.id.title_textview);
        titleTextView.setText(strId);
        TextView valueTextView = (TextView) resultItemLayout.findViewById(R.id.value_textview);
        valueTextView.setText(text);
        layout.addView(resultItemLayout);
    }
}
