/*
 * Single-method listener interface; implementers receive a no-argument onComplete call.
 */
package com.bellatia.calc.interest.ui.view;

public interface SimpleCallback {
    public void onComplete();
}
