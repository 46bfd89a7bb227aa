package com.bellatia.calc.interest.ui.control;

import android.view.View;

/**
 * A field that loses the focus with an expression still pending ("100+20") shows its result, so
 * only the focused field can hold an expression.
 */
final class MultiEditTextFocusListener implements View.OnFocusChangeListener {
    final MultiEditText editText;

    MultiEditTextFocusListener(MultiEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus leaves the text as it is. Evaluation runs only when focus is lost.
        if (!hasFocus) {
            editText.evaluate();
        }
    }
}
