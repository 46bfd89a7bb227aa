/*
 * Backs a RecyclerView that edits the items of one shopping record. updateList loads the detail
 * rows for historyRow.id, the base adapter asks for item and footer holders, and
 * bindItemViewHolder fills each item row. Focus moves through state fields: requestFocusOnLast
 * sets focusPosition, and the focus listeners record the focused field in focusField. On the next
 * bind of a matching position, focus is requested and the field is reset so it fires once. View
 * holders and their listeners read items, count, context and listener directly.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.ShoppingDetailTable;
import com.bellatia.calc.interest.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.interest.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.interest.log.DebugLog;

import java.util.ArrayList;

/**
 * Editable list of the items in one shopping record, with a footer row for adding a new item.
 */
public final class ShoppingListAdapter extends HeaderFooterAdapter {

    private ShoppingHistoryRow historyRow;
    Context context;
    /**
     * Mirrors items.size() from the last updateList; HeaderFooterAdapter reads it through
     * getDataCount.
     */
    int count = 0;
    /**
     * Position whose name field takes focus and shows the keyboard on its next bind; -1 means no
     * request is pending.
     */
    private int focusPosition = -1;
    /**
     * Position to refocus on its next bind, in the field named by focusField; -1 means none.
     */
    int focusIndex = -1;
    /**
     * 1 means the name field, 2 means the cost field; the name and cost focus listeners set it
     * when their field gains focus.
     */
    int focusField = 0;
    ArrayList items;
    ShoppingListListener listener;

    public ShoppingListAdapter(Context context, ShoppingHistoryRow historyRow) {
        super();
        DebugLog.info("ShoppingListAdapter", "ShoppingListAdapter");
        this.context = context.getApplicationContext();
        this.historyRow = historyRow;
        updateList();
    }

    public final void setListener(ShoppingListListener listener) {
        this.listener = listener;
    }

    /**
     * Only replaces the record; updateList must be called afterward to load that record's items.
     */
    public final void setHistoryRow(ShoppingHistoryRow historyRow) {
        this.historyRow = historyRow;
    }

    /**
     * Reloads the data without notifying the RecyclerView, so the caller must trigger the redraw.
     */
    public final void updateList() {
        DebugLog.info("ShoppingListAdapter", "updateList");
        ShoppingDetailTable table = ShoppingDetailTable.getInstance(context);
        items = table.getRowsByHistoryId(historyRow.id);
        count = items.size();
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shopping_list_item, parent, false);
        return new ShoppingListViewHolder(this, view);
    }

    @Override
    public final RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shopping_list_item_new, parent, false);
        return new ShoppingAddViewHolder(this, view);
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DebugLog.info("ShoppingListAdapter", "Element " + position + " set.");

        // Positions here count data rows only. HeaderFooterAdapter puts its footer after the data,
        // so no offset is taken out before calling this method.
        ShoppingDetailRow row = (ShoppingDetailRow) items.get(position);
        ShoppingListViewHolder holder = (ShoppingListViewHolder) viewHolder;
        holder.checkBox.setChecked(row.checked);
        holder.nameEditText.setText(row.name);
        holder.costEditText.setText(row.price);

        // Hidden on every bind; the name and cost focus listeners show it while either field has
        // focus.
        holder.deleteButton.setVisibility(View.INVISIBLE);

        if (focusPosition != -1 && position == focusPosition) {
            holder.nameEditText.requestFocus();
            // The keyboard is shown from a posted runnable, so it runs after the focus request has
            // taken effect.
            holder.nameEditText.post(new ShoppingListFocusRunnable(this, holder));
            // Cleared so later rebinds of the same position do not take focus again.
            focusPosition = -1;
        }

        if (focusIndex != -1 && position == focusIndex) {
            if (focusField == 1) {
                holder.nameEditText.requestFocus();
            } else if (focusField == 2) {
                holder.costEditText.requestFocus();
            }
            // Reset after use, so the stored field is refocused only once.
            focusIndex = -1;
        }
    }

    @Override
    public final int getDataCount() {
        return count;
    }

    public final void requestFocusOnLast() {
        // The last row focuses its name field and shows the keyboard when it is bound again
        focusPosition = count - 1;
        // notifyItemChanged causes the rebind that carries out the focus request.
        notifyItemChanged(count - 1);
    }
}
