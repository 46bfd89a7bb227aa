/*
 * Keeps the row's memo in step with the memo field: on a text change it writes the new text to the
 * row and the table and marks the fragment modified, and does nothing while no row is loaded.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.db.DdayTable;

final class MemoWatcher implements TextWatcher {
    private final DdayEditFragment owner;
    MemoWatcher(DdayEditFragment owner) {
        this.owner = owner;
    }
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (owner.ddayRow == null) {
            return;
        }
        // Comparing first skips the write and the modified flag when loadRow sets the same text.
        if (!owner.ddayRow.memo.equals(s.toString())) {
            owner.ddayRow.memo = s.toString();
            DdayTable table = DdayTable.getInstance(owner.context);
            table.update(owner.context, owner.ddayRow);

            owner.modified = true;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
