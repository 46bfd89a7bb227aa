/*
 * Single-method listener interface that hands a String to implementers through onText.
 */
package com.bellatia.calc.interest.ui.view;

public interface TextCallback {
    public void onText(String text);
}
