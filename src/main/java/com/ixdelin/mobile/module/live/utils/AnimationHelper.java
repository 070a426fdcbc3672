package com.ixdelin.mobile.module.live.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * The gift banner's animators, each returned unstarted.
 */
public class AnimationHelper {

    /**
     * A count pop: grows and settles back on X and Y, once and then repeatCount more times.
     */
    public static ObjectAnimator createScaleAnimator(View view, int repeatCount) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.6f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.6f, 1f));
        animator.setDuration(300);
        animator.setRepeatCount(repeatCount);
        return animator;
    }

    public static ObjectAnimator createFlyAnimator(View view, float from, float to, long duration,
                                                   TimeInterpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * Moves the view up, from "from" to "to" pixels above its place, after the delay.
     */
    public static ObjectAnimator createVanishAnimator(View view, float from, float to, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -from, -to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }
}
