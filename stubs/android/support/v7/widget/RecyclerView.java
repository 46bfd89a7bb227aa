package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Stand-in for the missing support-library RecyclerView: a scrolling vertical list holding one
 * view holder per adapter item. Every change the adapter reports rebinds all rows, keeping the
 * row views whose view type is unchanged.
 */
public class RecyclerView extends ScrollView {

    /** Stand-in for RecyclerView.LayoutManager; rows are always laid out in a vertical list. */
    public abstract static class LayoutManager {
    }

    /** Stand-in for RecyclerView.Adapter. */
    public abstract static class Adapter {
        private RecyclerView recyclerView;

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.bindRows();
            }
        }

        /**
         * Rebinds every row, where the support RecyclerView rebinds only this item.
         */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        /**
         * Rebinds every row at once, with no removal animation as in the support RecyclerView.
         */
        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    /** Stand-in for RecyclerView.ViewHolder. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position of the item this holder was last bound to, or -1 once removed. */
        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return viewType;
        }
    }

    private final LinearLayout rows;
    private final ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The rows are always a vertical list, so the manager is not kept. */
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        bindRows();
    }

    /** Scrolls, once the rows are laid out, just far enough to show the item at position. */
    public void scrollToPosition(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < rows.getChildCount()) {
                    View row = rows.getChildAt(position);
                    row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
                }
            }
        });
    }

    /**
     * Creates or reuses a holder for every item, in order, and binds it; a row view is in the
     * list before it is bound, so binding may give it focus.
     */
    void bindRows() {
        // Every item gets a row view, not only the visible ones as in the support RecyclerView.
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int viewType = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.viewType != viewType) {
                if (holder != null) {
                    holder.position = -1;
                    rows.removeViewAt(i);
                    holders.remove(i);
                }
                holder = adapter.onCreateViewHolder(rows, viewType);
                holder.viewType = viewType;
                holders.add(i, holder);
                rows.addView(holder.itemView, i);
            }
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
        while (holders.size() > count) {
            holders.remove(count).position = -1;
            rows.removeViewAt(count);
        }
    }
}
