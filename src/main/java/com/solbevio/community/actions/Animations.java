/*
 * Two one-call view animations built from paired scale animators. pulse grows the view by 10% and
 * shrinks it back once over one second. breathe shrinks the view to 80% and lifts it 12 pixels on
 * a 2-second cycle that repeats with no end.
 */
package com.solbevio.community.actions;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class Animations {

    public static void pulse(View target) {
        // The values 1, 1.1, 1 make one grow-and-return pass, played on both axes together for
        // 1000 ms.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.1f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.1f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleY).with(scaleX);
        set.setDuration(1000);
        set.start();
    }

    public static void breathe(View title) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(title, "scaleX", 1f, 0.8f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        // Mode 1 is ValueAnimator.RESTART, so each cycle jumps back to full size and position
        // instead of reversing.
        scaleX.setRepeatMode(1);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(title, "scaleY", 1f, 0.8f);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatMode(1);

        ObjectAnimator translateY = ObjectAnimator.ofFloat(title, "translationY", 0f, -12);
        translateY.setRepeatCount(ObjectAnimator.INFINITE);
        translateY.setRepeatMode(1);

        AnimatorSet set = new AnimatorSet();
        // All three animators share the set's 2000 ms duration and INFINITE repeat, so they stay
        // in step for every cycle.
        set.playTogether(scaleX, scaleY, translateY);
        set.setDuration(2000);

        set.start();
    }
}
