/*
 * Reacts to edits reported by the edit drawer: it reloads the list adapter, has the activity show
 * its content, and shows the add hint again once the table holds no rows.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.DdayTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;

final class DataChangeHandler implements DataChangeListener {
    final DdayFragment fragment;

    DataChangeHandler(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        fragment.adapter.updateList();

        ((MainActivity)fragment.activity).showContent();
        if (DdayTable.getInstance(fragment.context).getCount(fragment.context) == 0) {
            fragment.showAddHintView();
        }
    }
}
