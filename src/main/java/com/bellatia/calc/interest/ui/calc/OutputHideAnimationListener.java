/*
 * Animation listener that sets the discount fragment's result layout to GONE when the animation
 * finishes; start and repeat are ignored.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

final class OutputHideAnimationListener implements Animation.AnimationListener {

    private final DiscountFragment fragment;

    OutputHideAnimationListener(final DiscountFragment fragment) {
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
        // GONE rather than INVISIBLE, so the layout stops taking space once hidden.
        fragment.resultLayout.setVisibility(View.GONE);
    }

}
