/*
 * Answers the share popup. Both answers set the no_more_share_popup preference to true, and a yes
 * then also opens a share of the recommendation text.
 */
package com.bellatia.calc.interest.ui.activity;

import android.preference.PreferenceManager;

import com.bellatia.calc.interest.R;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ReviewShareListener;

/**
 * Share popup: yes shares the app; yes and "no more" both stop the popup.
 */
final class ShareDialogListener implements ReviewShareListener {

    final MainActivity activity;

    ShareDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYes() {
        // Stores the flag first, so it is saved before the share sheet opens.
        onNo();
        DialogUtils.shareText(activity, activity.getString(R.string.menu_share_app),
                activity.getString(R.string.recommend_content) + " - http://short.example/app");
    }

    @Override
    public void onNo() {
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putBoolean("no_more_share_popup", true).commit();
    }
}
