/*
 * Runs when the user confirms deleting the row open in the editor. It removes the row's photo file
 * and table row, hides the keyboard, loads the last remaining row into the editor and notifies the
 * listener. Cancel and dismiss do nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.DdayTable;
import com.bellatia.calc.interest.engine.PictureDirs;
import com.bellatia.libjee.ui.ConfirmCallback;
import com.bellatia.libjee.utils.FileUtils;

final class DeleteConfirmListener implements ConfirmCallback {
    final DdayEditFragment fragment;

    DeleteConfirmListener(DdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // With no row loaded, there is nothing to delete.
        if (fragment.ddayRow == null) {
            return;
        }

        String path = PictureDirs.getDdayPhotoPath(fragment.ddayRow.id);
        FileUtils.deleteFile(path);

        DdayTable.getInstance(fragment.context).deleteRow(fragment.context, fragment.ddayRow.id);
        fragment.hideKeyboard();

        // The editor moves to another row before the list screen is told to refresh.
        fragment.loadLastRow();
        if (fragment.listener != null) {
            fragment.listener.onDataChanged();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
