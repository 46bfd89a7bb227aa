/*
 * Completes the unit fragment's keypad slide-out. When the animation ends, it hides the keypad and
 * shows the back view whose click brings the keypad back, so the keypad stays visible while the
 * animation plays.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutAnimationListener implements Animation.AnimationListener {
    final UnitFragment fragment;

    SlideOutAnimationListener(UnitFragment unitFragment) {
        fragment = unitFragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.keypadView.setVisibility(View.INVISIBLE);
        fragment.keypadBackView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
