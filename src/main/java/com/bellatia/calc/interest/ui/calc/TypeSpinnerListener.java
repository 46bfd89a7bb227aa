/*
 * Stores the selected D-day type in the row and the table and marks the fragment modified; it does
 * nothing while no row is loaded.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.widget.AdapterView;

import com.bellatia.calc.interest.db.DdayTable;

final class TypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final DdayEditFragment owner;
    TypeSpinnerListener(DdayEditFragment owner) {
        this.owner = owner;
    }
    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        if (owner.ddayRow == null) {
            return;
        }

        // The spinner position is stored as the type directly, matching loadRow's
        // setSelection(ddayRow.type).
        owner.ddayRow.type = pos;
        DdayTable table = DdayTable.getInstance(owner.context);
        table.update(owner.context, owner.ddayRow);

        owner.modified = true;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
