/*
 * Swaps the source and target currencies when the swap icon's scale animation ends.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.animation.Animation;

final class SwapAnimationListener implements Animation.AnimationListener {
	final ExchangeFragment fragment;

	SwapAnimationListener(ExchangeFragment f) {
		fragment = f;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The target position is saved first because the next line overwrites it. Each
		// setSelection to a new position lets that spinner's listener save the code and recompute.
		int toIdx = fragment.toSpinner.getSelectedItemPosition();
		fragment.toSpinner.setSelection(fragment.fromSpinner.getSelectedItemPosition());
		fragment.fromSpinner.setSelection(toIdx);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
