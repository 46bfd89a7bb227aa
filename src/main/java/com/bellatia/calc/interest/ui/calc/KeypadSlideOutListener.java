/*
 * Ends the keypad slide-out that TipFragment.hideKeypad starts. When the animation ends, the
 * keypad is removed, the back button is shown, and the results panel fades in over it.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class KeypadSlideOutListener implements Animation.AnimationListener {
    final TipFragment tipFragment;

    KeypadSlideOutListener(TipFragment tipFragment) {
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
        // GONE frees the keypad's space so the results can take it, and the back button lets the
        // user call the keypad back.
        tipFragment.keypadView.setVisibility(View.GONE);
        tipFragment.keypadBackButton.setVisibility(View.VISIBLE);

        // A 300 ms fade from transparent to opaque, the reverse of the fade-out in
        // TipFragment.showKeypad.
        AlphaAnimation resultAnim = new AlphaAnimation(0.0f, 1.0f);
        resultAnim.setDuration(300);
        // The layout is made visible before the fade starts; while it stays GONE the animation
        // would not be seen.
        tipFragment.resultLayout.setVisibility(View.VISIBLE);
        tipFragment.resultLayout.startAnimation(resultAnim);
    }
}
