/*
 * Removes the fragment's result layout with GONE once the animation it listens to finishes, so the
 * view stays drawn until then. Start and repeat events are ignored.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

/**
 * Same as InterestKeypadSlideInListener: the result layout is hidden only after the animation ends.
 */
final class InterestResultFadeOutListener implements Animation.AnimationListener {
	final InterestFragment fragment;

    InterestResultFadeOutListener(InterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.resultLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
