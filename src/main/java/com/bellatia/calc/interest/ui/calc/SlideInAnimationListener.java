package com.bellatia.calc.interest.ui.calc;

import android.view.animation.Animation;

/**
 * Slide-in listener with no callbacks in use; slideInKeypad sets visibility before the animation
 * starts.
 */
final class SlideInAnimationListener implements Animation.AnimationListener {
    final UnitFragment fragment;

    SlideInAnimationListener(UnitFragment unitFragment) {
        fragment = unitFragment;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
