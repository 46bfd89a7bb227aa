/*
 * When the current unit page reports a cancel on its value, brings the keypad back by sliding it
 * in.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.ui.view.EventCallback;

final class UnitValueTouchListener implements EventCallback {
    final UnitFragment fragment;

    UnitValueTouchListener(UnitFragment unitFragment) {
        fragment = unitFragment;
    }

    @Override
    public final void onCancel() {
        fragment.slideInKeypad();
    }
}
