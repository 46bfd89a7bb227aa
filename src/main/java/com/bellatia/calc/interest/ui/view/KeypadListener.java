package com.bellatia.calc.interest.ui.view;

/**
 * Receives the keys of a KeypadView. Returning false suppresses the key sound and vibration.
 */
public interface KeypadListener {
    boolean onKeyPressed(KeypadKey key);
}
