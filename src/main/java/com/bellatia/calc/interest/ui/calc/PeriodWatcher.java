/*
 * Saves the loan period as the user types. Each text change of the fragment's period field passes
 * its raw text to AppPrefs.saveLastLoanInputs in the fourth value slot, with null in the other
 * four; context comes from onCreateView.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.interest.prefs.AppPrefs;

final class PeriodWatcher implements TextWatcher {
    final LoanFragment fragment;

    PeriodWatcher(LoanFragment loanFragment) {
        this.fragment = loanFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        AppPrefs.saveLastLoanInputs(fragment.context, null, null, null, fragment.periodEdit.getRawText(), null);
    }
}
