package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.calc.interest.db.DdayTable;

/**
 * Maps the item menu index to an action: 0 edit, 1 change icon, 2 delete.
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
    public void onItemSelected(int which) {
        // Nothing runs while the adapter has no listener, even though each action is called on the
        // adapter itself.
        if (adapter.listener != null) {
            switch (which) {
                case 0:
                    // edit
                    adapter.editDday(row);
                    break;
                case 1:
                    // change icon
                    adapter.changeIcon(holder);
                    break;
                case 2:
                    // delete
                    adapter.confirmDelete(row);
                    break;
                // Any other index is ignored.
                default:
                    break;
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
