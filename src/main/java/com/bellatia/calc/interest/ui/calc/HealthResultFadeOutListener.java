/*
 * Sets the health result layout to GONE once its animation finishes; start and repeat are ignored.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

final class HealthResultFadeOutListener implements Animation.AnimationListener {
    final HealthFragment owner;

    HealthResultFadeOutListener(HealthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Waiting for the end lets the fade play fully before the layout is hidden.
        owner.resultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
