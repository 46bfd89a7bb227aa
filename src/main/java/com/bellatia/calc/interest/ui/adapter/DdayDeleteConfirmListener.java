/*
 * Confirmation callback that deletes one D-day entry when confirmed. It removes the entry's photo
 * file, its database row and the widget records stored under the same id, then notifies the
 * adapter's listener. Cancel and dismiss do nothing, so the entry stays.
 */
package com.bellatia.calc.interest.ui.adapter;

import com.bellatia.calc.interest.db.DdayTable;
import com.bellatia.calc.interest.db.DdayWidgetTable;
import com.bellatia.calc.interest.engine.PictureDirs;
import com.bellatia.libjee.ui.ConfirmCallback;
import com.bellatia.libjee.utils.FileUtils;

final class DdayDeleteConfirmListener implements ConfirmCallback {
    final DdayListAdapter adapter;
    final DdayTable.DdayRow row;

    DdayDeleteConfirmListener(DdayListAdapter adapter, DdayTable.DdayRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public void onConfirm() {
        // photo
        FileUtils.deleteFile(PictureDirs.getDdayPhotoPath(row.id));

        DdayTable.getInstance(adapter.context).deleteRow(adapter.context, row.id);
        DdayWidgetTable.getInstance(adapter.context).deleteByDdayId(adapter.context, row.id);
        // The listener is optional: without it the deletion still happens, but no change notice is
        // sent.
        if (adapter.listener != null) {
            adapter.listener.onDataChanged();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
