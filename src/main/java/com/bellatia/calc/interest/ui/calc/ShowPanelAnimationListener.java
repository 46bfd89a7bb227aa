/*
 * When the preceding animation ends, swaps the health keypad for its back view and fades the
 * result layout in from transparent to opaque over 300 ms.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class ShowPanelAnimationListener implements Animation.AnimationListener {
    final HealthFragment owner;

    ShowPanelAnimationListener(HealthFragment owner) {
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
        // Made visible before the fade starts, because a GONE view is not drawn and the animation
        // would not show.
        owner.resultLayout.setVisibility(View.VISIBLE);
        owner.resultLayout.startAnimation(anim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
