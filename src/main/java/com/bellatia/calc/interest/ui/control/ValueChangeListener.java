package com.bellatia.calc.interest.ui.control;

/**
 * Told by MultiEditText.setKey of the raw text after each key, with its length.
 */
public interface ValueChangeListener {
    void onValueChanged(int length, String rawText);
}
