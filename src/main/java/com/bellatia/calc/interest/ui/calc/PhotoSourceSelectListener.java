/*
 * Routes the photo source choice to the editor: item code 0 takes a new photo, any other code
 * picks an existing one, and cancelling does nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.libjee.ui.ListSelectCallback;

final class PhotoSourceSelectListener implements ListSelectCallback {
    final DdayEditFragment fragment;

    PhotoSourceSelectListener(DdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int requestCode) {
        if (requestCode == 0) {
            fragment.takePhoto();
        } else {
            fragment.pickPhoto();
        }
    }

    @Override
    public void onCancel() {
    }
}
