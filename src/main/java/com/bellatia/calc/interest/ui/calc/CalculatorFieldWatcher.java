/*
 * A text watcher bound to a calculator fragment whose before, during and after callbacks all have
 * empty bodies, so attaching it to a field adds no behaviour to edits.
 */
package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

final class CalculatorFieldWatcher implements TextWatcher {
    final CalculatorFragment fragment;

    CalculatorFieldWatcher(CalculatorFragment calculatorFragment) {
        fragment = calculatorFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
