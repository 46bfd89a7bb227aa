/*
 * When the preceding animation ends, swaps the fuel keypad for its back view and fades the result
 * layout in from transparent to opaque over 300 ms.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class ShowResultAnimationListener implements Animation.AnimationListener {
    final FuelFragment owner;

    ShowResultAnimationListener(FuelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.keypadView.setVisibility(View.GONE);
        owner.keypadBackView.setVisibility(View.VISIBLE);

        // Fade in animation
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(300);
        // Visibility is set first, because a GONE view is not drawn and the fade would not be
        // seen.
        owner.resultLayout.setVisibility(View.VISIBLE);
        owner.resultLayout.startAnimation(anim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
