/*
 * Forwards each value text that the current unit page reports to updateKeypadState, so on phones
 * the keypad's result key follows whether the value holds an operator.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.view.TextCallback;

final class UnitValueChangeListener implements TextCallback {
    final UnitFragment fragment;

    UnitValueChangeListener(UnitFragment unitFragment) {
        fragment = unitFragment;
    }

    @Override
    public final void onText(String value) {
        DebugLog.info("UnitFragment", "onValueChanged: " + value);
        fragment.updateKeypadState(value);
    }
}
