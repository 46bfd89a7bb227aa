/*
 * When the switch animation ends, hides the loan keypad, shows its back view, runs the optional
 * callback and finally makes the result layout visible. Start and repeat events are ignored.
 */
package com.bellatia.calc.interest.ui.calc;

import android.view.View;
import android.view.animation.Animation;

final class SwitchAnimationListener implements Animation.AnimationListener {
	final LoanFragment owner;
    final AnimationCallback callback;

    SwitchAnimationListener(LoanFragment owner, AnimationCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    	owner.keypadView.setVisibility(View.GONE);
    	
    	owner.keypadBackView.setVisibility(View.VISIBLE);
        // The callback may be null, and it runs before resultLayout becomes visible.
        if (callback != null)
            callback.onAnimationDone();
        
        owner.resultLayout.setVisibility(View.VISIBLE);
    	
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
