/*
 * Base RecyclerView adapter whose subclasses supply the data count, the item holders and a footer
 * holder. getItemViewType marks index getDataCount() as the footer, and creating and binding
 * holders both dispatch on that type. With 3 data items, positions 0 to 2 use type 2 and position
 * 3 uses the footer type.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

// Data items followed by one extra view at the last position
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter {

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Integer.MIN_VALUE) {
            // no view holder for this type
            return null;
        } else if (viewType == -2147483647) {
            // -2147483647 is Integer.MIN_VALUE + 1, the type getItemViewType returns for the
            // footer position.
            return createFooterViewHolder(parent);
        } else {
            return createItemViewHolder(parent);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (position == 0 && viewType == Integer.MIN_VALUE) {
            // nothing to bind for this type
        } else if (position == getDataCount() && viewType == -2147483647) {
        } else {
            // Reached for every data position, so subclasses bind only indices 0 to getDataCount()
            // - 1; the footer holder is never passed here.
            bindItemViewHolder(holder, position);
        }
    }

    @Override
    public final int getItemCount() {
        // With no data this is 1, so the footer is always present.
        return getDataCount() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        final int ITEM_TYPE = 2;

        if (position == getDataCount()) {
            return -2147483647;
        }
        return ITEM_TYPE;
    }

    public abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    public abstract int getDataCount();

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
