/*
 * Reacts only to the end of an animation, writing to the owner's keypadView and keypadBackView
 * fields; the start and repeat callbacks do nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the keypad and shows the keypad back button once the animation ends.
 */
final class PanelAnimationEndListener implements Animation.AnimationListener {

    final ExchangeFragment owner;

    PanelAnimationEndListener(final ExchangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // INVISIBLE keeps the keypad's space in the layout, unlike GONE.
        owner.keypadView.setVisibility(View.INVISIBLE);
        owner.keypadBackView.setVisibility(View.VISIBLE);
    }
}
