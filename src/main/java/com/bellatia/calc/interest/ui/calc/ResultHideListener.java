/*
 * Listens to the keypad slide-in that TipFragment.showKeypad starts, and removes the results panel
 * from layout when that animation ends.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

final class ResultHideListener implements Animation.AnimationListener {
    final TipFragment tipFragment;

    ResultHideListener(TipFragment tipFragment) {
        this.tipFragment = tipFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Sets the same state as ResultFadeOutListener, so the panel ends up GONE whichever
        // animation finishes first.
        tipFragment.resultLayout.setVisibility(View.GONE);
    }
}
