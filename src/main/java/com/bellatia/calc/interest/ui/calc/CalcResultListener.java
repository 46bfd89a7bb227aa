/*
 * Runs when a calculation completes: it logs the event and has the calculator fragment's history
 * panel redraw, if that panel exists, so new entries appear without reopening it.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.engine.SimpleCallback;
import com.bellatia.calc.interest.log.DebugLog;

final class CalcResultListener implements SimpleCallback {
    private final CalculatorFragment calculatorFragment;

    CalcResultListener(CalculatorFragment calculatorFragment) {
        this.calculatorFragment = calculatorFragment;
    }

    @Override
    public final void onComplete() {
        DebugLog.info("CalculatorFragment", "OnCalcListener, onCalc");
        // historyFragment may be null, in which case there is no history to refresh.
        if (calculatorFragment.historyFragment != null) {
            calculatorFragment.historyFragment.updateViews();
        }
    }
}
