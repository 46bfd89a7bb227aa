/*
 * Listens to the keypad's slide-in started by showKeypad; all three callbacks are empty, so the
 * animation triggers nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.animation.Animation;

final class KeypadShowListener implements Animation.AnimationListener {
	final ExchangeFragment fragment;

	KeypadShowListener(ExchangeFragment f) {
		fragment = f;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
