/*
 * Keeps the fragment's ignore-first-month flag in step with a checkbox and stores it through
 * AppPrefs.saveInterestValues in the eighth value slot. The other slots get null. If the keypad is
 * not on screen, the interest is recalculated at once.
 */
package com.bellatia.calc.interest.ui.calc;

import android.widget.CompoundButton;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;

final class IgnoreFirstMonthCheckListener implements CompoundButton.OnCheckedChangeListener {
	final InterestFragment fragment;

    IgnoreFirstMonthCheckListener(InterestFragment interestFragment) {
        fragment = interestFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugLog.info("InterestFragment", "onCheckedChanged, isChecked: " + isChecked);
        fragment.ignoreFirstMonth = isChecked;
        AppPrefs.saveInterestValues(fragment.context, null, null, null, null, null, null, null, fragment.ignoreFirstMonth, null, null, null);
        // While the keypad is shown, or if keypadView is null, no recalculation happens here.
        if (fragment.keypadView != null && !fragment.keypadView.isShown())
            fragment.calcInterest(false, false);
    }
}
