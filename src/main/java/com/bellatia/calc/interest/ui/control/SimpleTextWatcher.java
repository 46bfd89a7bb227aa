package com.bellatia.calc.interest.ui.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher of one EditText with empty bodies, so a subclass overrides only what it needs.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    /**
     * The watched field, for subclasses. This class never attaches itself to it.
     */
    protected final EditText editText;

    public SimpleTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
