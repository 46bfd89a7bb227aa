/*
 * Forwards list item events. A tap loads that position into the editor and opens the right drawer;
 * a data change reloads the list, moves the editor to the last row and shows the add hint when the
 * table is empty.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.DdayTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.DdayActionListener;

final class ListItemListener implements DdayActionListener {
    final DdayFragment fragment;

    ListItemListener(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        fragment.drawer.loadRow(position);
        ((MainActivity)fragment.getSafeActivity()).openRightDrawerMenu();
    }

    @Override
    public void onDataChanged() {
        fragment.adapter.updateList();
        fragment.drawer.loadLastRow();
        if (DdayTable.getInstance(fragment.context).getCount(fragment.context) == 0) {
            fragment.showAddHintView();
        }
    }
}
