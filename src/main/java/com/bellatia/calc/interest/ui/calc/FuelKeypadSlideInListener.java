/*
 * When its animation ends, hides the fuel result layout; start and repeat events are ignored.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

final class FuelKeypadSlideInListener implements Animation.AnimationListener {
    final FuelFragment owner;

    FuelKeypadSlideInListener(FuelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The layout is hidden only at the end, so it stays visible for the whole animation.
        owner.resultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
