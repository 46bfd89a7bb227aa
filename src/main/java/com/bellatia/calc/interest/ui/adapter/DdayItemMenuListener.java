/*
 * Selection callback for the item menu of one D-day list row. It keeps the adapter, the row and
 * the row's view holder captured when the menu opened, and hands the chosen index to the adapter's
 * static copy, share or delete helpers. Closing the menu with cancel does nothing.
 */
package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.calc.interest.db.DdayTable;

/**
 * Maps the item menu index to an action: 0 copy, 1 share, 2 delete.
 */
final class DdayItemMenuListener implements com.bellatia.libjee.ui.ListItemSelectListener {
    final DdayListAdapter adapter;
    final DdayTable.DdayRow row;
    final DdayViewHolder holder;

    DdayItemMenuListener(DdayListAdapter adapter, DdayTable.DdayRow row, DdayViewHolder holder) {
        this.adapter = adapter;
        this.row = row;
        this.holder = holder;
    }

    @Override
    public void onItemClick(int which) {
        // Every action is skipped when the adapter has no listener, including copy and share; an
        // index outside 0 to 2 reaches the empty default and does nothing.
        if (adapter.listener != null) {
            switch (which) {
                case 0:
                    // copy
                    DdayListAdapter.copyToClipboard(adapter, row);
                    break;
                case 1:
                    // share
                    DdayListAdapter.shareScreenshot(adapter, holder);
                    break;
                case 2:
                    // delete
                    DdayListAdapter.confirmDelete(adapter, row);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
