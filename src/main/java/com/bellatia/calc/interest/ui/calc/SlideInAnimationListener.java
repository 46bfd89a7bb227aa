/*
 * The listener UnitFragment attaches to its keypad slide-in animation. Its start, repeat and end
 * callbacks are all empty, so the slide-in needs no extra work here.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.animation.Animation;

final class SlideInAnimationListener implements Animation.AnimationListener {
    final UnitFragment fragment;

    SlideInAnimationListener(UnitFragment unitFragment) {
        fragment = unitFragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
