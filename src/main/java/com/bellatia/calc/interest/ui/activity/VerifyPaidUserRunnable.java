package com.bellatia.calc.interest.ui.activity;

import com.bellatia.iabhelper.utils.IabHelper;

/**
 * Sets up billing, whose inventory query tells whether the user has paid.
 */
final class VerifyPaidUserRunnable implements Runnable {

    final MainActivity activity;

    VerifyPaidUserRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped while the activity is finishing, so a closing screen gets no billing helper.
        if (activity.isFinishing()) return;

        // Each run replaces any earlier helper in the field.
        activity.iabHelper = new IabHelper(activity);
        activity.iabHelper.startSetup(activity.iabSetupListener);
    }
}
