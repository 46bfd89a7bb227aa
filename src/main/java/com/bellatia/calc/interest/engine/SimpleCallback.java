/*
 * Callback with one no-argument method that signals some work has completed.
 */
package com.bellatia.calc.interest.engine;

public interface SimpleCallback {
    void onComplete();
}
