package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

/**
 * Same end action as the result hide listener: the result layout is set to GONE when the animation
 * ends.
 */
final class HideSecondaryAnimationListener implements Animation.AnimationListener {
    final FuelFragment owner;

    HideSecondaryAnimationListener(FuelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.resultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
