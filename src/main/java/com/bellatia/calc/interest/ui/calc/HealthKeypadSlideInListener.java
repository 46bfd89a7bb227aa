/*
 * When its animation ends, hides the health result layout; the other animation events do nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

final class HealthKeypadSlideInListener implements Animation.AnimationListener {
    final HealthFragment owner;

    HealthKeypadSlideInListener(HealthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hidden only at the end, so the result stays on screen while the animation plays.
        owner.resultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
