package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

/**
 * Same as HideViewAnimationListener: the result layout is hidden only after the animation ends.
 */
final class HideViewAnimationListener2 implements Animation.AnimationListener {
	final InterestFragment fragment;

    HideViewAnimationListener2(InterestFragment fragment) {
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
