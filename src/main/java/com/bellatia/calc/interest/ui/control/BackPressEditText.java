/*
 * An EditText that stores a back-press listener handed in by callers; its pre-IME key hook reads
 * the event's action and then leaves the outcome to the base class.
 */
package com.bellatia.calc.interest.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BackPressEditText extends EditText {

    private OnBackPressListener backPressListener;

    public BackPressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackPressEditText(Context context) {
        super(context);
    }

    public BackPressEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs before the input method sees a key, so the value returned by the base class decides
     * whether the key is consumed at this stage.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        event.getAction();
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnBackPressListener(OnBackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }
}
