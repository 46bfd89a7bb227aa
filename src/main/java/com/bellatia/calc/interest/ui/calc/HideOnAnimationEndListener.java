/*
 * Hides the loan result layout once its animation has finished. Setting GONE only at the end keeps
 * the view drawn while the animation runs.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
	final LoanFragment owner;
    HideOnAnimationEndListener(LoanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    	owner.resultLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
