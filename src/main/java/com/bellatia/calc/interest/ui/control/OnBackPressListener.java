package com.bellatia.calc.interest.ui.control;

/**
 * Listener kept by BackPressEditText for a back press while it has the input focus.
 */
public interface OnBackPressListener {
}
