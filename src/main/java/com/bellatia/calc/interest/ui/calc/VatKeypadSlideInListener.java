/*
 * Animation listener holding a VAT fragment; its start, repeat and end callbacks are all empty, so
 * attaching it to an animation adds no behaviour.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.animation.Animation;

final class VatKeypadSlideInListener implements Animation.AnimationListener {
    final VatFragment fragment;

    VatKeypadSlideInListener(VatFragment vatFragment) {
        fragment = vatFragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
