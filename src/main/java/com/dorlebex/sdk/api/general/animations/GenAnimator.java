package com.dorlebex.sdk.api.general.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;

import com.dorlebex.sdk.api.general.utils.Utils;

public class GenAnimator {

    private static final long CLOUD_DROP_DURATION = 1000;
    private static final long POP_OUT_DURATION = 700;

    /**
     * Drops the view in from above the screen to where it is laid out, bouncing as it lands.
     */
    public static void playOnBoardingCloudDropAnimation(View view, Animator.AnimatorListener listener) {
        ObjectAnimator drop = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                -Utils.getScreenSize(view.getContext()).y, 0f);
        drop.setInterpolator(new BounceInterpolator());
        drop.setDuration(CLOUD_DROP_DURATION);
        drop.addListener(listener);
        drop.start();
    }

    /**
     * Shrinks the view away to nothing.
     */
    public static void playPopOutAnimation(View view, Animator.AnimatorListener listener) {
        AnimatorSet popOut = new AnimatorSet();
        popOut.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0f));
        popOut.setInterpolator(new AccelerateInterpolator());
        popOut.setDuration(POP_OUT_DURATION);
        popOut.addListener(listener);
        popOut.start();
    }
}
