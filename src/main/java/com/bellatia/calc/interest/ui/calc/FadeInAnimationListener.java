/*
 * When the animation this listens to ends, it removes the keypad, shows the back image, and fades
 * the result layout in from fully transparent to fully opaque over 300 ms. It reads and changes
 * the fragment's views directly, so those views must exist by the time the animation finishes.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeInAnimationListener implements Animation.AnimationListener {
	final InterestFragment fragment;

    FadeInAnimationListener(InterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.keypadView.setVisibility(View.GONE);
        fragment.keypadBackImageView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
        alphaanimation.setDuration(300L);
        // The layout is made visible before the fade starts, so the alpha animation runs on a view
        // that is being drawn.
        fragment.resultLayout.setVisibility(View.VISIBLE);
        fragment.resultLayout.startAnimation(alphaanimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
