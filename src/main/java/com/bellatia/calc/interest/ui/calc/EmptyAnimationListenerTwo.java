package com.bellatia.calc.interest.ui.calc;

import android.view.animation.Animation;

/**
 * Second no-op animation listener for the VAT screen; every callback is empty.
 */
final class EmptyAnimationListenerTwo implements Animation.AnimationListener {
    final VatFragment fragment;

    EmptyAnimationListenerTwo(VatFragment vatFragment) {
        fragment = vatFragment;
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
