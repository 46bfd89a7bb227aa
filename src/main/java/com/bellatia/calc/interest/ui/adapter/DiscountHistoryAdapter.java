/*
 * Backs a list of saved discount calculations. It loads all rows from the discount history table,
 * and for each visible position fills item views with the inputs, the results, an optional memo
 * and an optional date. While binding a row it also builds a plain-text summary of the same
 * figures, and the row's click listeners carry that summary into the item menu for copying and
 * sharing. Menu actions return here as package-level methods, several of which only forward to the
 * registered listener and do nothing when none is set. The cached rows and count change only in
 * updateList, so the list shows stale data until that is called again.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.DiscountHistoryTable;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.calc.DiscountCalcMode;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.DeviceUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class DiscountHistoryAdapter extends BaseAdapter {
    private final String logTag = "DiscountHistoryAdapter";

    /**
     * Application context, used for strings, resources and toasts; the activity below is kept
     * separately for dialogs.
     */
    Context context;
    private LayoutInflater inflater = null;
    /**
     * Raw list of DiscountHistoryRow objects; getView casts each element when it binds a position.
     */
    private ArrayList rows;
    /**
     * Cached size of rows; set together with rows in updateList, and returned by getCount.
     */
    private int count;
    private Handler handler = new Handler();
    Activity activity;
    DiscountHistoryListener listener;

    /**
     * The context passed in must be a MainActivity, or the cast throws ClassCastException. The
     * table is queried at once through updateList, so the adapter has data before it is attached.
     */
    public DiscountHistoryAdapter(Context context) {
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        updateList();
    }

    public final void setListener(DiscountHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole cached list with a fresh read from the table, updates the count, and asks
     * attached views to redraw.
     */
    public final void updateList() {
        DebugLog.info(logTag, "updateList");

        rows = DiscountHistoryTable.getInstance(context).getList();
        count = rows.size();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    /**
     * Ids are list positions, not database ids; menu actions pass row.id when they need the stored
     * record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when its tag is a DiscountRowHolder; otherwise it inflates a fresh row
     * and tags it. Both the input and result containers are emptied and refilled on every call, so
     * a recycled row never keeps items from the previous row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled view without a holder tag is treated like a missing view and replaced by a
        // new inflation.
        DiscountRowHolder holder = v != null ? (DiscountRowHolder) convertView.getTag() : null;

        if (v == null || holder == null) {
            v = inflater.inflate(R.layout.layout_interest_history_item, null);
            holder = new DiscountRowHolder();
            holder.touchView = v.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) v.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) v.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) v.findViewById(R.id.memo_layout);
            holder.memoText = (TextView) v.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) v.findViewById(R.id.date_layout);
            holder.dateText = (TextView) v.findViewById(R.id.date_textview);

            v.setTag(holder);
        }

        if (holder == null) {
            return v;
        }
        final DiscountHistoryTable.DiscountHistoryRow row = (DiscountHistoryTable.DiscountHistoryRow) rows.get(position);

        // 날짜, 메모
        String dateStr;
        String summary = "";
        // A null or empty memo hides the memo line and leaves the summary empty; otherwise the
        // summary starts with the memo in brackets on its own line.
        if (row.memo == null || row.memo.length() <= 0) {
            holder.memoLayout.setVisibility(View.GONE);
        } else {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoText.setText(row.memo);
            summary = "[" + row.memo + "]\n";
        }

        int decimalDigits = NumberUtils.getDecimalDigits();
        // The label is picked by the calcType ordinal, so the array order must match DiscountCalcMode's
        // declaration order.
        String calcTypeLabel = context.getResources().getStringArray(R.array.discount_calc_type_array)[row.calcType.ordinal()];
        // Unit "p" shows a rate as a percentage with two decimals; any other unit shows the same
        // stored value as a currency amount with the app's decimal digits.
        String principal = context.getString(R.string.discount_principal) + ": " + NumberUtils.formatCurrency(row.principal, decimalDigits);
        String tax = context.getString(R.string.discount_tax_rate) + ": " + NumberUtils.formatDecimal(NumberUtils.parseDouble(row.taxRate), 2) + "%";
        String rate = context.getString(R.string.discount_rate) + ": " + (row.discountRateUnit.equals("p") ?
                NumberUtils.formatDecimal(NumberUtils.parseDouble(row.discountRate), 2) + "%" : NumberUtils.formatCurrency(row.discountRate, decimalDigits));
        String extraRate = context.getString(R.string.discount_extra_rate) + ": " + (row.extraRateUnit.equals("p") ?
                NumberUtils.formatDecimal(NumberUtils.parseDouble(row.extraRate), 2) + "%" : NumberUtils.formatCurrency(row.extraRate, decimalDigits));
        String minusAmount = context.getString(R.string.discount_minus_amount) + ": " + NumberUtils.formatCurrency(row.minusAmount, decimalDigits);
        String finalAmount = context.getString(R.string.discount_final_amount) + ": " + NumberUtils.formatCurrency(row.finalAmount, decimalDigits);

        // The containers must be cleared before anything is added, because a reused view still
        // holds the previous row's items.
        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();
        // The stored date string is parsed by CalendarDate and shown in the device's long date
        // format, and the same text is added as the summary's next line.
        if (row.date == null || row.date.length() <= 0) {
            holder.dateLayout.setVisibility(View.GONE);
        } else {
            final CalendarDate calDate = new CalendarDate(row.date);
            dateStr = DateFormat.getDateInstance(DateFormat.LONG).format(calDate.getCalendar().getTime());
            holder.dateText.setText(dateStr);
            summary += dateStr + "\n";
            holder.dateLayout.setVisibility(View.VISIBLE);
        }

        addInputItem(holder.inputsLayout, calcTypeLabel);
        addInputItem(holder.inputsLayout, principal);
        // The summary's inputs line always starts with the calculation type and principal, in the
        // same order as the chips.
        summary += calcTypeLabel + ", " + principal;

        // Tax and extra rate are divided by 100 to turn percent into fractions. The discount rate
        // is not divided, because the rate mode below stores it as a fraction and multiplies it by
        // 100.
        double dPrincipal = NumberUtils.parseDouble(row.principal);
        double dTax = NumberUtils.parseDouble(row.taxRate) / 100;
        double dRate = NumberUtils.parseDouble(row.discountRate);
        double dExtraRate = NumberUtils.parseDouble(row.extraRate) / 100;
        double dMinusAmount = NumberUtils.parseDouble(row.minusAmount);
        // The extra discount amount, used in the total rate.
        double dExtraMinusAmount = NumberUtils.parseDouble(row.extraMinusAmount);
        // Amount mode lists tax only when it is not zero, and always lists the rate and extra
        // rate. Any other mode lists the discount amount and final amount as its inputs.
        if (row.calcType == DiscountCalcMode.DISCOUNT_AMOUNT) {
            // 할인금액 구하기

            if (dTax != 0) {
                addInputItem(holder.inputsLayout, tax);
                summary += ", " + tax;
            }
            addInputItem(holder.inputsLayout, rate);
            addInputItem(holder.inputsLayout, extraRate);

            summary += ", " + rate + ", " + extraRate;
        } else {
            // 할인율 구하기
            addInputItem(holder.inputsLayout, minusAmount);
            addInputItem(holder.inputsLayout, finalAmount);

            summary += ", " + minusAmount + ", " + finalAmount;
        }
        // A blank line separates the summary's inputs from the result lines that follow.
        summary += "\n\n";

        if (row.calcType == DiscountCalcMode.DISCOUNT_AMOUNT) {
            // Example: principal 10000 with tax rate 10 gives dTax 0.1, so principalWithTax is
            // 10000 × 1.1 = 11000; with zero tax it equals the principal.
            double principalWithTax = dPrincipal * (1 + dTax);

            // With tax, the title gets a grey, small "(incl. n tax)" suffix rendered through
            // Html.fromHtml, while the summary gets the same words without markup. Without tax, a
            // plain principal title is used.
            if (dTax != 0) {
                String inclNTaxStr = context.getString(R.string.discount_incl_n_tax, row.taxRate);

                String spannedStr = context.getString(R.string.discount_principal_with_tax)
                        + " <font color=#bbbbbb><small>(" + inclNTaxStr + ")</small></font>";

                addSpannedResultItem(holder.resultLayout, Html.fromHtml(spannedStr),
                        NumberUtils.formatCurrency(principalWithTax, decimalDigits));

                summary += context.getString(R.string.discount_principal_with_tax) + " (" + inclNTaxStr + ")"
                        + ": " + NumberUtils.formatCurrency(principalWithTax, decimalDigits) + "\n";
            } else {
                addTitleResultItem(holder.resultLayout, R.string.discount_principal,
                        NumberUtils.formatCurrency(principalWithTax, decimalDigits));

                summary += context.getString(R.string.discount_principal)
                        + ": " + NumberUtils.formatCurrency(principalWithTax, decimalDigits) + "\n";
            }

            String resultStr;
            // Only a percent-unit discount puts the rate number into the title; a currency-unit
            // discount uses the generic discount-amount title.
            if (row.discountRateUnit.equals("p")) {
                resultStr = context.getString(R.string.discount_minus_n_amount, row.discountRate);
            } else {
                resultStr = context.getString(R.string.discount_minus_amount);
            }
            addResultItem(holder.resultLayout,
                    resultStr,
                    NumberUtils.formatCurrency(row.minusAmount, decimalDigits));
            summary += resultStr
                    + ": " + NumberUtils.formatCurrency(row.minusAmount, decimalDigits) + "\n";

            // The extra-discount line appears only when the extra rate is not zero; the stored
            // extra amount itself is not checked.
            if (dExtraRate != 0) {
                String extraMinusTitle;
                if (row.extraRateUnit.equals("p")) {
                    extraMinusTitle = context.getString(R.string.discount_minus_n_amount, row.extraRate);
                } else {
                    extraMinusTitle = context.getString(R.string.discount_minus_amount);
                }
                String extraMinusAmountStr = extraMinusTitle
                        + " (" + context.getString(R.string.discount_extra_minus) + ")";
                String spannedStr = extraMinusTitle
                        + " <font color=#bbbbbb><small>("
                        + context.getString(R.string.discount_extra_minus)
                        + ")</small></font>";
                addSpannedResultItem(holder.resultLayout, Html.fromHtml(spannedStr),
                        NumberUtils.formatCurrency(row.extraMinusAmount, decimalDigits));
                summary += extraMinusAmountStr
                        + ": " + NumberUtils.formatCurrency(row.extraMinusAmount, decimalDigits) + "\n";
            }

            addResultItem(holder.resultLayout,
                    context.getString(R.string.discount_final_amount),
                    NumberUtils.formatCurrency(row.finalAmount, decimalDigits));

            summary += context.getString(R.string.discount_final_amount)
                    + ": " + NumberUtils.formatCurrency(row.finalAmount, decimalDigits) + "\n";

            // 총 할인율 구하기
            double dTotalRate = (dMinusAmount + dExtraMinusAmount) / principalWithTax * 100;
            addTitleResultItem(holder.resultLayout, R.string.discount_total_rate,
                    NumberUtils.formatDecimal(dTotalRate, 2) + "%");

            summary += context.getString(R.string.discount_total_rate)
                    + ": " + NumberUtils.formatDecimal(dTotalRate, 2) + "%\n";
        } else {
            // Rate mode shows a stored fraction as a percentage: 0.15 becomes 15 and is shown with
            // two decimals and a percent sign.
            double dRatePercent = dRate * 100;
            addBigResultItem(holder.resultLayout,
                    context.getString(R.string.discount_rate),
                    NumberUtils.formatDecimal(dRatePercent, 2) + "%");

            summary += context.getString(R.string.discount_rate)
                    + ": " + NumberUtils.formatDecimal(dRatePercent, 2) + "%\n";
        }

        // New listeners are created on every bind, replacing any set on a recycled view, so the
        // handlers always carry this position's row and the summary finished just above.
        holder.touchView.setOnClickListener(new DiscountHistoryClickListener(this, row, summary));
        holder.touchView.setOnLongClickListener(new DiscountHistoryLongClickListener(this, row, summary));
        holder.inputsLayout.setOnClickListener(new DiscountInputsClickListener(this, row, summary));
        holder.inputsLayout.setOnLongClickListener(new DiscountInputsLongClickListener(this, row, summary));
        holder.resultLayout.setOnClickListener(new DiscountResultClickListener(this, row, summary));
        holder.resultLayout.setOnLongClickListener(new DiscountResultLongClickListener(this, row, summary));

        return v;
    }

    /**
     * Inflated with no parent, so the item's root layout attributes from XML are not applied;
     * addView gives it the container's default layout params.
     */
    private void addInputItem(FlowLayout layout, String text) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);

        TextView textTv = (TextView) vg.findViewById(R.id.text_textview);
        textTv.setText(text);

        layout.addView(vg);
    }

    /**
     * Result line whose title comes from a string resource id.
     */
    private void addTitleResultItem(LinearLayout layout, int titleResId, String valueStr) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);

        TextView titleTv = (TextView) vg.findViewById(R.id.title_textview);
        titleTv.setText(titleResId);
        TextView valueTv = (TextView) vg.findViewById(R.id.value_textview);
        valueTv.setText(valueStr);

        layout.addView(vg);
    }

    /**
     * Result line whose title is a string already built by the caller, such as one with a rate
     * number formatted in.
     */
    private void addResultItem(LinearLayout layout, String title, String valueStr) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);

        TextView titleTv = (TextView) vg.findViewById(R.id.title_textview);
        titleTv.setText(title);
        TextView valueTv = (TextView) vg.findViewById(R.id.value_textview);
        valueTv.setText(valueStr);

        layout.addView(vg);
    }

    /**
     * Result line whose title is styled text, used for titles with the grey, small suffix in
     * parentheses.
     */
    private void addSpannedResultItem(LinearLayout layout, Spanned spanned, String valueStr) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);

        TextView titleTv = (TextView) vg.findViewById(R.id.title_textview);
        titleTv.setText(spanned);
        TextView valueTv = (TextView) vg.findViewById(R.id.value_textview);
        valueTv.setText(valueStr);

        layout.addView(vg);
    }

    /**
     * Same as addResultItem but inflates the big result layout; used for the single rate line in
     * rate mode.
     */
    private void addBigResultItem(LinearLayout layout, String title, String valueStr) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_big_result_item, null);

        TextView titleTv = (TextView) vg.findViewById(R.id.title_textview);
        titleTv.setText(title);
        TextView valueTv = (TextView) vg.findViewById(R.id.value_textview);
        valueTv.setText(valueStr);

        layout.addView(vg);
    }

    /**
     * The menu listener gets the index of the chosen entry in this array, so the array order and
     * that listener's index handling must stay in step.
     */
    void showItemMenu(DiscountHistoryTable.DiscountHistoryRow row, String summary) {
        final CharSequence[] items = {
                context.getString(R.string.menu_set_memo),
                context.getString(R.string.menu_send_to_calc),
                context.getString(R.string.menu_copy_to_clipboard),
                context.getString(R.string.menu_send),
                context.getString(R.string.menu_delete_selected),
                context.getString(R.string.menu_delete_all_calc_history)
        };

        DialogUtils.showListDialog(activity,
                context.getString(R.string.calculation_record),
                items, new DiscountRowMenuListener(this, row, summary));
    }

    /**
     * Opens an input dialog prefilled with the row's current memo; confirming is handled by a
     * DiscountMemoSaveListener bound to this row.
     */
    void popupSetMemo(DiscountHistoryTable.DiscountHistoryRow row) {
        DebugLog.info(logTag, "popupSetMemo");

        DialogUtils.showInputDialog(activity,
                context.getString(R.string.menu_set_memo), row.memo, null, 50,
                context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel),
                new DiscountMemoSaveListener(this, row));
    }

    /**
     * Passes the database id, not the list position, to the listener; nothing happens when no
     * listener is set.
     */
    void sendToCalc(DiscountHistoryTable.DiscountHistoryRow row) {
        DebugLog.info(logTag, "sendToCalc");

        if (listener != null) {
            listener.onSendToCalc(row.id);
        }
    }

    /**
     * Copies the summary built when the row was bound, so it shows the figures as they were at
     * that bind, then shows a short confirmation toast.
     */
    void copyToClipboard(String summary) {
        DeviceUtils.copyToClipboard(summary);
        Toast.makeText(context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the share dialog with the same bound summary as the text to send.
     */
    void sendText(String summary) {
        DialogUtils.shareText(activity, context.getString(R.string.menu_send), summary);
    }

    /**
     * Deletes nothing here; it forwards the row's database id to the listener, if one is set.
     */
    void deleteHistory(int id) {
        if (listener != null) {
            listener.onDelete(id);
        }
    }

    /**
     * Clears nothing here; it only raises onDataChanged on the listener, if one is set.
     */
    void deleteAllHistory() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }
}
