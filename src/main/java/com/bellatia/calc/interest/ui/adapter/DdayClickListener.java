/*
 * Forwards a tap on a D-day row to the adapter's DdayActionListener as the row's id, and does
 * nothing when no listener is set.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.DdayTable;

final class DdayClickListener implements View.OnClickListener {

    final DdayListAdapter adapter;
    final DdayTable.DdayRow row;

    DdayClickListener(DdayListAdapter adapter, DdayTable.DdayRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemSelected(this.row.id);
        }

    }

}
