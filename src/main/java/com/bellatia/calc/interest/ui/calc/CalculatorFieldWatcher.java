package com.bellatia.calc.interest.ui.calc;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher for the calculator field; all three callbacks are empty, so attaching it changes
 * nothing.
 */
final class CalculatorFieldWatcher implements TextWatcher {
    final CalculatorFragment fragment;

    CalculatorFieldWatcher(CalculatorFragment calculatorFragment) {
        fragment = calculatorFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
