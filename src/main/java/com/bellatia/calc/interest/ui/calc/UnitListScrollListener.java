/*
 * When the current unit page reports its list scroll as complete, slides the keypad out; this has
 * an effect only on non-tablet layouts while the keypad is showing.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.ui.view.SimpleCallback;

final class UnitListScrollListener implements SimpleCallback {
    final UnitFragment fragment;

    UnitListScrollListener(UnitFragment unitFragment) {
        fragment = unitFragment;
    }

    @Override
    public final void onComplete() {
        fragment.slideOutKeypad();
    }
}
