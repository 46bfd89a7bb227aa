package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.db.FuelHistoryTable.FuelHistoryRow;

/**
 * Long-press handler for the results area of a fuel history item; opens the row's action menu.
 */
final class FuelResultLongClickListener implements View.OnLongClickListener {

    final FuelHistoryAdapter adapter;
    final FuelHistoryRow row;
    final String memo;

    FuelResultLongClickListener(FuelHistoryAdapter adapter, FuelHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Static call with the adapter passed in. Row and memo are fixed when this listener is
        // built.
        FuelHistoryAdapter.showRowMenu(adapter, row, memo);
        // Returning true consumes the long press so no click fires after it.
        return true;
    }
}
