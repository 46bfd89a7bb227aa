/*
 * Writes the minus-day count to the row and the table on every text change, then recomputes the
 * displayed dates; it does nothing while no row is loaded.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.db.DdayTable;

final class MinusDayWatcher implements TextWatcher {
    private final DdayEditFragment owner;

    MinusDayWatcher(DdayEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (owner.ddayRow == null) {
            return;
        }
        // An empty field counts as 0, and "7" sets 7, so the result label shows the date 7 days
        // before the start.
        owner.ddayRow.minusDay = s.toString().length() == 0 ? 0 : Integer.parseInt(s.toString());
        DdayTable table = DdayTable.getInstance(owner.context);
        table.update(owner.context, owner.ddayRow);

        owner.refreshDisplays();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
