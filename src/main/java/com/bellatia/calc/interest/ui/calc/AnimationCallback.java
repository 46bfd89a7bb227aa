/*
 * Single hook that SwitchAnimationListener calls when its animation ends.
 */
package com.bellatia.calc.interest.ui.calc;

public interface AnimationCallback {
	void onAnimationDone();
}
