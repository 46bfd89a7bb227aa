/*
 * Backs the VAT history list. updateList loads every row from VatHistoryTable, and getView turns
 * each row into chips of labelled values plus an optional memo and date. While building a row,
 * getView also assembles one plain-text summary and hands it to the click and long-click listeners
 * on three regions of the row. Each of those listeners opens the same six-item menu, handled by
 * VatHistoryMenuListener, which reaches back to this adapter's activity, context and listener.
 * When LocaleUtils.usesUnitRounding() holds, amounts are rounded to whole units and the unit and
 * rounding choices are shown as well.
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
import com.bellatia.calc.interest.db.VatHistoryTable;
import com.bellatia.calc.interest.db.VatHistoryTable.VatHistoryRow;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.calc.RoundingType;
import com.bellatia.calc.interest.ui.calc.UnitSlot;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.LocaleUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class VatHistoryAdapter extends BaseAdapter {
    private final String TAG = "VatHistoryAdapter";
    
    Context context;
    Activity activity;
    private int itemCount;
    private LayoutInflater inflater = null;
    
    private ArrayList rows;
    /**
     * Receives send, delete-one and delete-all requests from the menu; it may stay null, and those
     * menu entries then do nothing.
     */
    VatHistoryListener listener;
    
    public VatHistoryAdapter(Context context) {
        // Requires a MainActivity; the activity is kept for dialogs and the application context
        // for resources and the table.
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Unlike the unit adapter, this one loads its rows from the table right away.
        updateList();
    }
    
    final public void setOnVatHistoryListener(VatHistoryListener listener) {
        this.listener = listener;
    }
    
    private Handler handler = new Handler();
    
    /**
     * Replaces the cached rows with a fresh read of the whole table on each call, so callers run
     * it after any insert, edit or delete.
     */
    final public void updateList() {
        DebugLog.info(TAG, "updateList");
        rows = VatHistoryTable.getInstance(context).getRows();
        itemCount = rows.size();
        
        notifyDataSetChanged();
    }

    @Override
    final public int getCount() {
        return itemCount;
    }

    @Override
    final public Object getItem(int position) {
        return 0;
    }

    @Override
    final public long getItemId(int position) {
        return position;
    }

    @Override
    final public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        VatHistoryViewHolder holder = null;
        
        // A recycled view with its VatHistoryViewHolder tag skips inflation. Otherwise the history
        // item layout is inflated and its child views are cached in a new holder.
        if (convertView != null)
            holder = (VatHistoryViewHolder) convertView.getTag();
        
        if (convertView == null || holder == null) {
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);
            view = viewGroup;
            holder = new VatHistoryViewHolder();
            holder.touchView = viewGroup.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) viewGroup.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) viewGroup.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) viewGroup.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) viewGroup.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) viewGroup.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) viewGroup.findViewById(R.id.date_textview);
            
            view.setTag(holder);
        }
        if (holder == null)
            return view;
        
        // position must be below itemCount, which equals rows.size() from the last updateList.
        VatHistoryRow row = (VatHistoryRow) rows.get(position);
        
        NumberUtils.init();
        
        Resources r = context.getResources();
        String[] vatRoundArray = r.getStringArray(R.array.vat_round_array);
        String[] unitArray = r.getStringArray(R.array.vat_unit_array);
        
        String sendText = "";
        String rateString = "";
        String grossString = "";
        String netString = "";
        String vatString = "";
        String unitString = "";
        String roundString = "";
        
        // sendText collects the text that is shared or copied: the memo in brackets, then the
        // date, then the values.
        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            sendText = "[" + row.memo + "]\n";
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }
        
        rateString = context.getString(R.string.vat_rate) + ": " + NumberUtils.formatNumber(NumberUtils.parseDouble(row.rate)) + "%";
        grossString = context.getString(R.string.vat_gross_amount) + ": ";
        netString = context.getString(R.string.vat_net_amount) + ": ";
        vatString = context.getString(R.string.vat_vat_amount) + ": ";

        // A recycled row still holds the chips of the row it showed before, so both containers are
        // emptied before new chips are added.
        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();
        
        String dateString = "";
        if (row.date != null && row.date.length() > 0) {
            // The stored date string is parsed by CalendarDate and shown in the device locale's
            // long date format.
            CalendarDate date = new CalendarDate(row.date);
            dateString = DateFormat.getDateInstance(DateFormat.LONG).format(date.getCalendar().getTime());
            holder.dateTextView.setText(dateString);
            sendText += dateString + "\n";
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }
        
        // rate
        addInputItem(holder.inputsLayout, rateString);
        
        // gross
        // net
        // vat
        if (LocaleUtils.usesUnitRounding()) {
            // Amounts are rounded to the nearest whole unit, and the net shown is recomputed as
            // gross minus VAT rather than read from the row. For gross 11000 and VAT 1004.6, VAT
            // becomes 1005. Under UNIT_B, FLOOR then gives 1000, and the other choice gives (1005
            // + 5) / 10 * 10 = 1010, so net is 10000 or 9990.
            long gross = Math.round(NumberUtils.parseDouble(row.grossAmount));
            long vat = Math.round(NumberUtils.parseDouble(row.vatAmount));
            if (row.unit == UnitSlot.UNIT_B) {
                // VAT rounded to tens, either floored or half up
                if (row.roundType == RoundingType.FLOOR) {
                    vat = vat - (vat % 10);
                } else {
                    vat = ((vat + 5) / 10) * 10;
                }
            }
            long net = gross - vat;
            grossString += NumberUtils.formatNumber(gross);
            netString += NumberUtils.formatNumber(net);
            vatString += NumberUtils.formatNumber(vat);
        } else {
            // Without unit rounding, the stored strings, net amount included, go straight to
            // formatGrouped.
            grossString += NumberUtils.formatGrouped(row.grossAmount);
            netString += NumberUtils.formatGrouped(row.netAmount);
            vatString += NumberUtils.formatGrouped(row.vatAmount);
        }
        addInputItem(holder.inputsLayout, grossString);
        addInputItem(holder.inputsLayout, netString);
        addInputItem(holder.inputsLayout, vatString);
        
        // The summary gets the four value strings joined by commas, after any memo and date lines.
        sendText += rateString + ", " + grossString + ", " + netString + ", " + vatString;
        
        // The unit and rounding choices are shown and added to the summary only under unit
        // rounding. unitArray and vatRoundArray are indexed by the ordinals of row.unit and
        // row.roundType, so their entries must follow those enums' order.
        if (LocaleUtils.usesUnitRounding()) {
            // unit
            // round
            unitString = context.getString(R.string.vat_unit) + ": " + unitArray[row.unit.ordinal()];
            roundString = context.getString(R.string.vat_round) + ": " + vatRoundArray[row.roundType.ordinal()];
            addInputItem(holder.inputsLayout, unitString);
            addInputItem(holder.inputsLayout, roundString);
            sendText += ", " + unitString + ", " + roundString;
        }
        
        // All three regions get the same row and summary, so a tap or long press anywhere on the
        // row opens the same menu.
        holder.touchView.setOnClickListener(new VatHistoryClickListener(this, row, sendText));
        holder.touchView.setOnLongClickListener(new VatHistoryLongClickListener(this, row, sendText));
        
        holder.inputsLayout.setOnClickListener(new VatHistoryInputsClickListener(this, row, sendText));
        holder.inputsLayout.setOnLongClickListener(new VatHistoryInputsLongClickListener(this, row, sendText));
        
        holder.resultLayout.setOnClickListener(new VatHistoryResultClickListener(this, row, sendText));
        holder.resultLayout.setOnLongClickListener(new VatHistoryResultLongClickListener(this, row, sendText));
        
        return view;
    }
    
    /**
     * Inflates one chip per call with a null root, so the chip's own layout parameters are dropped
     * and addView gives it the layout's defaults. Each chip is appended after the earlier ones.
     */
    private void addInputItem(FlowLayout layout, String text) {
        ViewGroup vgroup = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        TextView textView = (TextView) vgroup.findViewById(R.id.text_textview);
        textView.setText(text);
        layout.addView(vgroup);
    }
}
