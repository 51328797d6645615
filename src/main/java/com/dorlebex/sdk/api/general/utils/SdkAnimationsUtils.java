package com.dorlebex.sdk.api.general.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class SdkAnimationsUtils {

    /**
     * Fades the view's alpha from 0 to 1 (fadeIn) or from 1 to 0, starting at once.
     */
    public static void animateFade(View view, boolean fadeIn, long duration, Animator.AnimatorListener listener) {
        ObjectAnimator fade = fadeIn
                ? ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
                : ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        fade.setDuration(duration);
        if (listener != null) {
            fade.addListener(listener);
        }
        fade.start();
    }
}
