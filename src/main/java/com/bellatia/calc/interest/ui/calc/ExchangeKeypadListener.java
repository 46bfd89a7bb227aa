/*
 * Routes keypad keys to the source amount field of ExchangeFragment, after three special cases:
 * CLEAR, DEL while the right drawer is open, and RESULT, whose action depends on the keypad's
 * result state.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.view.KeypadKey;
import com.bellatia.calc.interest.ui.view.KeypadListener;

final class ExchangeKeypadListener implements KeypadListener {
	final ExchangeFragment fragment;

	ExchangeKeypadListener(ExchangeFragment f) {
		fragment = f;
	}

	@Override
	public boolean onKeyPressed(KeypadKey key) {
		// CLEAR wipes the field only when the clear state is 0; otherwise it falls through to
		// setKey like any other key.
		if (key == KeypadKey.CLEAR && fragment.keypadView.getClearButtonState() == 0) {
			fragment.fromEditText.setTextWithFormat("");
		} else if (key == KeypadKey.DEL && ((MainActivity) fragment.activity).isRightDrawerOpen()) {
			return false;
		} else if (key == KeypadKey.RESULT) {
			// In state 0 the expression is evaluated, and the state is reset from the text: still
			// empty gives 0, otherwise 1, so the next RESULT press hides the keypad.
			if (fragment.keypadView.getResultState() == 0) {
				fragment.fromEditText.evaluate();
				String text = fragment.fromEditText.getRawText();
				if (fragment.keypadView != null) {
					if (NumberUtils.isEmptyNumber(text)) {
						fragment.keypadView.setResultState(0);
					} else {
						fragment.keypadView.setResultState(1);
					}
				}
			} else {
				fragment.hideKeypad();
			}
		} else {
			// Other keys go to the edit text with the fragment as ValueChangeListener, whose
			// onValueChanged recomputes the rate.
			fragment.fromEditText.setKey(key, fragment);
		}

		return true;
	}
}
