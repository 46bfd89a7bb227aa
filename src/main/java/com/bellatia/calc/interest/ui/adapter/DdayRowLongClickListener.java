/*
 * Long-press handler for a D-day row that opens the adapter's item menu for the row and holder it
 * was built with.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.DdayTable;

final class DdayRowLongClickListener implements View.OnLongClickListener {
    final DdayListAdapter adapter;
    final DdayTable.DdayRow row;
    final DdayViewHolder holder;

    DdayRowLongClickListener(DdayListAdapter adapter, DdayTable.DdayRow row, DdayViewHolder holder) {
        this.adapter = adapter;
        this.row = row;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        DdayListAdapter.showMenu(adapter, row, holder);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}
