/*
 * Confirm callback for an advertised app's dialog: confirming opens the page of the app named at
 * construction, while cancelling or dismissing does nothing.
 */
package com.bellatia.calc.interest.ui.activity;

import com.bellatia.calc.interest.utils.Application;
import com.bellatia.libjee.ui.ConfirmCallback;

/**
 * Opens the store page of the advertised app when the user confirms.
 */
final class StoreDialogListener implements ConfirmCallback {

    final MainActivity activity;
    /**
     * Passed unchanged to Application.openAppPage.
     */
    final String appName;

    StoreDialogListener(MainActivity activity, String appName) {
        this.activity = activity;
        this.appName = appName;
    }

    @Override
    public void onConfirm() {
        Application.openAppPage(activity, appName);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
