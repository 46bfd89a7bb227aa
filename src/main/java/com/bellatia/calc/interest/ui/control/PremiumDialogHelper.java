/*
 * Shows the premium offer as a confirm dialog built from string resources, with OK and cancel
 * buttons. Only OK reaches the given ConfirmListener; cancel and dismiss do nothing.
 */
package com.bellatia.calc.interest.ui.control;

import android.app.Activity;

import com.bellatia.calc.interest.R;
import com.bellatia.libjee.ui.ConfirmCallback;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Offers premium (no ads); confirming tells the listener.
 */
public final class PremiumDialogHelper {

    /**
     * Private, so the class is used only through the static show.
     */
    private PremiumDialogHelper() {
    }

    public static void show(Activity activity, final ConfirmListener listener) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.menu_buy_premium),
                activity.getString(R.string.premium_dialog_msg), activity.getString(android.R.string.ok),
                activity.getString(android.R.string.cancel), true, new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Called without a null check, so the listener passed to show must not be
                        // null.
                        listener.onConfirm();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }
}
