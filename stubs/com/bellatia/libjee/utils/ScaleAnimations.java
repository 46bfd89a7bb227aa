/* Stand-in for the missing library com.bellatia.libjee: a short "pop" animation. */
package com.bellatia.libjee.utils;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public final class ScaleAnimations {
    private static final long STEP_MS = 100;

    /** Scales the view about its centre from 1 to up, then to down, then back to 1. */
    public static Animation makeScaleAnimation(float up, float down) {
        AnimationSet set = new AnimationSet(true);
        // The steps of a set multiply, so each one scales from where the previous one ended.
        float[] steps = { up, down / up, 1 / down };
        for (int i = 0; i < steps.length; i++) {
            ScaleAnimation step = new ScaleAnimation(1, steps[i], 1, steps[i],
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            step.setDuration(STEP_MS);
            step.setStartOffset(STEP_MS * i);
            set.addAnimation(step);
        }
        // Keeps each finished step applied while the next one runs; the last ends at scale 1.
        set.setFillAfter(true);
        return set;
    }
}
