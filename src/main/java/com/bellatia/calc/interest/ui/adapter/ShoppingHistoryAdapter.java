/*
 * Fills a ListView with saved shopping records. updateList reads every history row from
 * ShoppingHistoryTable, and getView loads each row's detail rows from ShoppingDetailTable. It then
 * shows the memo, the long-style date, the total, a checked subtotal and one line per item. While
 * building an entry it also assembles a plain-text copy of that content and hands it, with the
 * row, to four click and long-click listeners. Each of those listeners opens the same menu, whose
 * choices are carried out by ShoppingHistoryMenuListener. The listener set by setListener is read
 * from that menu handler, so choices that report back do nothing until it is set.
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
import com.bellatia.calc.interest.db.ShoppingDetailTable;
import com.bellatia.calc.interest.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.interest.db.ShoppingHistoryTable;
import com.bellatia.calc.interest.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.libjee.utils.CalendarDate;

import java.text.DateFormat;
import java.util.ArrayList;

public final class ShoppingHistoryAdapter extends BaseAdapter {
    private final String TAG = "ShoppingHistoryAdapter";

    /**
     * Application context for string lookups and database access; it is package-visible because
     * the menu and memo listeners read it directly.
     */
    Context context;
    private LayoutInflater inflater = null;

    /**
     * The Activity is kept apart from the application context because the dialogs opened from the
     * click listeners are shown on it.
     */
    Activity activity;

    /**
     * All history rows as of the last updateList; the element at index 0 is never shown, because
     * getView reads index position + 1.
     */
    private ArrayList rows;
    /**
     * One less than rows.size(), matching the skipped first row; for example, 4 stored rows give 3
     * list entries.
     */
    private int itemCount;

    ShoppingHistoryAdapterListener listener;

    private Handler handler = new Handler();

    public ShoppingHistoryAdapter(Context context) {
        // The cast requires the caller to pass a MainActivity; any other Context throws
        // ClassCastException here.
        activity = ((MainActivity) context);
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loads the rows right away so getCount has a value before the list first asks for it.
        updateList();
    }

    public final void setListener(ShoppingHistoryAdapterListener listener) {
        this.listener = listener;
    }

    public final void updateList() {
        DebugLog.info(TAG, "updateList");
        // Re-reads the whole table on every call; notifyDataSetChanged then makes the list rebind
        // its visible entries, and each rebind queries that entry's details again.
        rows = ShoppingHistoryTable.getInstance(context).getRows();
        itemCount = rows.size() - 1;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return itemCount;
    }

    @Override
    public final Object getItem(int position) {
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ShoppingHistoryViewHolder holder = null;
        View v = convertView;
        // A recycled view with no holder tag is inflated afresh, so every path past this block has
        // a holder.
        if (convertView != null) {
            holder = (ShoppingHistoryViewHolder) convertView.getTag();
        }
        if (convertView == null || holder == null) {
            v = inflater.inflate(R.layout.layout_shopping_history_item, null);
            holder = new ShoppingHistoryViewHolder();
            holder.touchView = v.findViewById(R.id.item_touch_view);
            holder.dateLayout = (LinearLayout) v.findViewById(R.id.date_layout);
            holder.sumLayout = (LinearLayout) v.findViewById(R.id.sum_layout);
            holder.resultLayout = (LinearLayout) v.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) v.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) v.findViewById(R.id.memo_textview);
            holder.dateTextView = (TextView) v.findViewById(R.id.date_textview);
            v.setTag(holder);
        }

        if (holder == null)
            return v;

        // Offset by one: list position 0 shows rows[1], and position 2 shows rows[3].
        ShoppingHistoryRow row = (ShoppingHistoryRow) rows.get(position + 1);

        // shareStr gathers the same content that is displayed, in the order memo, date, totals,
        // items; the menu copies or sends this text.
        String shareStr = "";

        // A null or empty memo hides the memo area and adds nothing to shareStr.
        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            shareStr += "[" + row.memo + "]\n";
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        NumberUtils.init();

        // Both layouts are cleared because a recycled view still holds the children added for its
        // previous entry.
        holder.sumLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        ArrayList<ShoppingDetailRow> detailRows = ShoppingDetailTable.getInstance(context).getRowsByHistoryId(row.id);
        // row.date goes through CalendarDate and is formatted in the device's long date style.
        CalendarDate calDate = new CalendarDate(row.date);
        String dateString = DateFormat.getDateInstance(DateFormat.LONG).format(calDate.getCalendar().getTime());
        holder.dateTextView.setText(dateString);
        shareStr += dateString + "\n";

        // Every price adds to sum, and checked items also add to sumChecked; for example, prices
        // 1.50 (checked), 2.00 and 3.25 (checked) give sum 6.75, sumChecked 4.75 and
        // numItemsChecked 2.
        double sum = 0;
        double sumChecked = 0;
        int numItemsChecked = 0;
        for (ShoppingDetailRow detailRow : detailRows) {
            double cost = NumberUtils.parseDouble(detailRow.price);
            if (detailRow.checked) {
                numItemsChecked++;
                sumChecked += cost;
            }
            sum += cost;
        }
        String title = context.getString(R.string.shop_total_sum);
        String value = NumberUtils.formatDecimal(sum, 2);
        addResultRow(holder.sumLayout, title, value);
        shareStr += title + ": " + value + "\n";

        // The selected-items line appears only when at least one item is checked; with none
        // checked, the sum layout holds only the total line.
        if (numItemsChecked > 0) {
            title = context.getString(R.string.shop_n_item_selected, numItemsChecked);
            value = NumberUtils.formatDecimal(sumChecked, 2);
            addResultRow(holder.sumLayout, title, value);
            shareStr += title + ": " + value + "\n";
        }

        for (ShoppingDetailRow detailRow : detailRows) {
            String costStr = NumberUtils.formatCurrency(detailRow.price, 2);
            ViewGroup item = (ViewGroup) inflater.inflate(R.layout.layout_shopping_history_result_item, null);
            // INVISIBLE rather than GONE keeps the mark's space for unchecked items; in shareStr
            // an unchecked item likewise gets a space in place of the mark.
            item.findViewById(R.id.check_textview).setVisibility(detailRow.checked ? View.VISIBLE : View.INVISIBLE);
            ((TextView) item.findViewById(R.id.title_textview)).setText(detailRow.name);
            ((TextView) item.findViewById(R.id.value_textview)).setText(costStr);
            holder.resultLayout.addView(item);
            shareStr += (detailRow.checked ? "√" : " ") + " " + detailRow.name + " " + costStr + "\n";
        }

        // New listeners are made on each bind so they carry this entry's row and text; the touch
        // area and the item list both lead to the same menu.
        holder.touchView.setOnClickListener(new ShoppingHistoryItemClickListener(this, row, shareStr));
        holder.touchView.setOnLongClickListener(new ShoppingHistoryItemLongClickListener(this, row, shareStr));
        holder.resultLayout.setOnClickListener(new ShoppingHistoryResultClickListener(this, row, shareStr));
        holder.resultLayout.setOnLongClickListener(new ShoppingHistoryResultLongClickListener(this, row, shareStr));

        return v;
    }

    private void addResultRow(LinearLayout layoutGroup, String title, String value) {
        // Reuses the interest history result layout for one title and value pair and appends it to
        // the given layout.
        ViewGroup item = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        ((TextView) item.findViewById(R.id.title_textview)).setText(title);
        ((TextView) item.findViewById(R.id.value_textview)).setText(value);
        layoutGroup.addView(item);
    }
}
