package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

/**
 * Same end action as FuelKeypadSlideInListener: the result layout is set to GONE when the
 * animation ends.
 */
final class FuelResultFadeOutListener implements Animation.AnimationListener {
    final FuelFragment owner;

    FuelResultFadeOutListener(FuelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE releases the panel's layout space. Until the animation ends, the panel stays
        // visible.
        owner.resultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
