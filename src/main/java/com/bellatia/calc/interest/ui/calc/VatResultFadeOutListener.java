/*
 * Animation listener holding a VAT fragment, with empty start, repeat and end callbacks, so the
 * animation it is attached to finishes with no further work here.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.animation.Animation;

final class VatResultFadeOutListener implements Animation.AnimationListener {
    final VatFragment fragment;

    VatResultFadeOutListener(VatFragment vatFragment) {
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
