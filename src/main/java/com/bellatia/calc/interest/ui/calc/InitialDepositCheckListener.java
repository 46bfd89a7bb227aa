/*
 * Keeps the fragment's initial-deposit option in step with a checkbox and stores it through
 * AppPrefs.saveInterestValues in the tenth value slot, boxed as a Boolean. It also shows or hides
 * the initial-deposit input area. The interest is recalculated only when the keypad is not on
 * screen.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.widget.CompoundButton;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;

final class InitialDepositCheckListener implements CompoundButton.OnCheckedChangeListener {
	final InterestFragment fragment;

    InitialDepositCheckListener(InterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugLog.info("InterestFragment", "onCheckedChanged, isChecked: " + isChecked);
        fragment.initialDepositOption = isChecked;
        AppPrefs.saveInterestValues(fragment.context, null, null, null, null, null, null, null, null, null, Boolean.valueOf(fragment.initialDepositOption), null);
        // Checked shows the initial-deposit options; unchecked uses GONE, so they also take no
        // layout space.
        fragment.initialOptionLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // A null or visible keypad skips the recalculation.
        if (fragment.keypadView != null && !fragment.keypadView.isShown())
            fragment.calcInterest(false, false);
    }
}
