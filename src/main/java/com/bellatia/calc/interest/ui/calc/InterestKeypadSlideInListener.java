/*
 * When the animation this listens to ends, the fragment's result layout is set to GONE. Because
 * hiding waits for the end, the result stays visible while the animation plays.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

final class InterestKeypadSlideInListener implements Animation.AnimationListener {
	final InterestFragment fragment;

    InterestKeypadSlideInListener(InterestFragment fragment) {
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
