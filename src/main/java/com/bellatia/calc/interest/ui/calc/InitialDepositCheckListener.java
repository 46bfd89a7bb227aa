package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.widget.CompoundButton;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;

/**
 * Toggles the initial-deposit option, saves it, shows or hides its inputs, and recalculates when
 * the keypad is hidden.
 */
final class InitialDepositCheckListener implements CompoundButton.OnCheckedChangeListener {
	final InterestFragment fragment;

    InitialDepositCheckListener(InterestFragment interestfragment) {
        fragment = interestfragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        DebugLog.info("InterestFragment", (new StringBuilder("onCheckedChanged, isChecked: ")).append(flag).toString());
        fragment.initialDepositOption = flag;
        // Every other argument is null, so only the initial-deposit flag is saved here; changing
        // the argument position would save a different value.
        AppPrefs.saveInterestValues(fragment.context, null, null, null, null, null, null, null, null, null, Boolean.valueOf(fragment.initialDepositOption), null);
        fragment.initialOptionLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        // Recalculates only while the keypad is hidden, where results are on screen; while typing,
        // calculation waits for the result key.
        if (fragment.keypadView != null && !fragment.keypadView.isShown())
            fragment.calcInterest(false, false);
    }
}
