/*
 * Routes keypad presses on the health screen to HealthFragment. CLEAR while the clear button state
 * is 0 reapplies background colors instead of editing a field. DEL is declined while
 * MainActivity's right drawer is open. RESULT calculates and saves. Every other key goes to
 * whichever input field has focus, and then a clear button refresh is scheduled. True is returned
 * for each key except the declined DEL.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.view.KeypadKey;
import com.bellatia.calc.interest.ui.view.KeypadListener;

final class HealthKeypadListener implements KeypadListener {
	final HealthFragment fragment;

    HealthKeypadListener(HealthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey keypadkey) {
        // Any other clear button state lets CLEAR fall through to the focused field like an
        // ordinary key.
        if (keypadkey == KeypadKey.CLEAR && fragment.keypadView.getClearButtonState() == 0) {
            fragment.applyBgColors();
            return true;
        }
        if (keypadkey == KeypadKey.DEL) {
            final MainActivity activity = (MainActivity) fragment.activity;
            if (activity.isRightDrawerOpen()) {
                // Returning false reports the key as unhandled and skips the field edits below, so
                // nothing is deleted while the drawer is open.
                return false;
            }
        }
        if (keypadkey == KeypadKey.RESULT) {
            // RESULT never reaches the fields and schedules no clear button update.
            HealthFragment.calculateAndSave(fragment);
        } else {
            // Each field checks focus on its own, so only the focused field receives the key; with
            // no focus, nothing is edited but the clear button is still updated.
            if (fragment.ageEditText.isFocused())
                fragment.ageEditText.setKey(keypadkey, fragment);
            if (fragment.heightCmEditText.isFocused())
                fragment.heightCmEditText.setKey(keypadkey, fragment);
            if (fragment.heightFtEditText.isFocused())
                fragment.heightFtEditText.setKey(keypadkey, fragment);
            if (fragment.heightInEditText.isFocused())
                fragment.heightInEditText.setKey(keypadkey, fragment);
            if (fragment.weightEditText.isFocused())
                fragment.weightEditText.setKey(keypadkey, fragment);
            if (fragment.waistEditText.isFocused())
                fragment.waistEditText.setKey(keypadkey, fragment);
            if (fragment.neckEditText.isFocused())
                fragment.neckEditText.setKey(keypadkey, fragment);
            if (fragment.hipEditText.isFocused())
                fragment.hipEditText.setKey(keypadkey, fragment);
            // Runs after the edit, so the clear button reflects the field's new contents.
            fragment.scheduleClearButtonUpdate();
        }
        return true;
    }
}
