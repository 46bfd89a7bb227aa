package com.bellatia.calc.interest.ui.activity;

import android.preference.PreferenceManager;

import com.bellatia.calc.interest.utils.Application;
import com.bellatia.libjee.ui.ReviewShareListener;

/**
 * Rate popup: review opens the store page; review and "no more" both stop the popup.
 */
final class ReviewDialogListener implements ReviewShareListener {

    final MainActivity activity;

    ReviewDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYes() {
        // Stores the flag before leaving for the store page, so the popup stays off.
        onNo();
        Application.rateApp(activity);
    }

    @Override
    public void onNo() {
        // Written directly under the same default preferences that AppPrefs uses.
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putBoolean("no_more_review_popup", true).commit();
    }
}
