package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.FuelHistoryTable.FuelHistoryRow;

/**
 * Tap handler for the results area of a fuel history item; opens the same action menu as a long
 * press.
 */
final class FuelResultClickListener implements View.OnClickListener {

    final FuelHistoryAdapter adapter;
    final FuelHistoryRow row;
    final String memo;

    FuelResultClickListener(FuelHistoryAdapter adapter, FuelHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final void onClick(View v) {
        // Same static call as the long-press listeners, so a tap and a long press show one menu.
        FuelHistoryAdapter.showRowMenu(adapter, row, memo);
    }
}
