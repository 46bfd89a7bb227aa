package com.bellatia.calc.interest.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the value field tells the callback, which brings the keypad back. Returns false so
 * the field still gets the touch.
 */
final class ValueTouchHandler implements View.OnTouchListener {
    final UnitPageView page;
    final EventCallback callback;

    ValueTouchHandler(UnitPageView page, EventCallback callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the down event counts, so the move and up events of the same touch don't call
        // onCancel again. A null callback is allowed.
        if (event.getAction() == MotionEvent.ACTION_DOWN && callback != null) {
            callback.onCancel();
        }
        return false;
    }
}
