/*
 * Behaves like OutputHideAnimationListener; its start and repeat callbacks do nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the result layout when the animation ends.
 */
final class ViewHideAnimationListener implements Animation.AnimationListener {

    private final DiscountFragment fragment;

    ViewHideAnimationListener(final DiscountFragment fragment) {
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
        // GONE rather than INVISIBLE, so the layout no longer takes space.
        fragment.resultLayout.setVisibility(View.GONE);
    }
}
