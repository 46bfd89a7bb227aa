package com.bellatia.calc.interest.ui.calc;

import android.view.animation.Animation;

/**
 * Animation listener for the VAT screen with no callbacks in use; it keeps a fragment reference
 * only.
 */
final class EmptyAnimationListener implements Animation.AnimationListener {
    final VatFragment fragment;

    EmptyAnimationListener(VatFragment vatFragment) {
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
