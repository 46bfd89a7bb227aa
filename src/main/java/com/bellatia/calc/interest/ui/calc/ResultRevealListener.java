/*
 * When its animation ends, swaps the keypad for keypadBackView and fades the result layout in.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class ResultRevealListener implements Animation.AnimationListener {

    private final DiscountFragment fragment;

    ResultRevealListener(final DiscountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Hide the keypad, show the result
        fragment.keypadView.setVisibility(View.GONE);
        fragment.keypadBackView.setVisibility(View.VISIBLE);

        // Alpha runs from 0 to 1 over 300 ms.
        AlphaAnimation fadeAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeAnim.setDuration(300);
        // The layout is made visible before the fade starts, so the animation is drawn.
        fragment.resultLayout.setVisibility(View.VISIBLE);
        fragment.resultLayout.startAnimation(fadeAnim);
    }
}
