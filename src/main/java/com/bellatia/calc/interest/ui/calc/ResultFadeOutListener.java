/*
 * Hides the results panel when its 300 ms fade-out, started in TipFragment.showKeypad, ends.
 * Without this the panel would stay in layout after fading.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

final class ResultFadeOutListener implements Animation.AnimationListener {
    final TipFragment tipFragment;

    ResultFadeOutListener(TipFragment tipFragment) {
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
        // GONE, not INVISIBLE, so the keypad sliding in can take its space.
        tipFragment.resultLayout.setVisibility(View.GONE);
    }
}
