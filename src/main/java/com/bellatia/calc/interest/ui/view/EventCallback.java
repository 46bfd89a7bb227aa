/*
 * Single-method listener interface; implementers receive a no-argument onCancel call.
 */
package com.bellatia.calc.interest.ui.view;

public interface EventCallback {
    public void onCancel();
}
