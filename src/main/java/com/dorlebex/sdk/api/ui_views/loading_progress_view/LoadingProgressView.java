/*
 * Paints the spinner as the view's own background and turns the whole view with one animator built
 * in the constructor. The two public methods only start and cancel that animator.
 */
package com.dorlebex.sdk.api.ui_views.loading_progress_view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinner: a disc shaded round from clear to blue that turns between startLoadingAnimation and
 * stopLoadingAnimation.
 */
public class LoadingProgressView extends View {

    /**
     * One full 360-degree turn every 1000 ms, steady through each turn because of the linear
     * interpolator.
     */
    private static final long TURN_DURATION = 1000;

    private final ObjectAnimator mTurnAnimator;

    public LoadingProgressView(Context context) {
        super(context);
        GradientDrawable spinner = new GradientDrawable();
        spinner.setShape(GradientDrawable.OVAL);
        spinner.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        spinner.setColors(new int[]{Color.TRANSPARENT, Color.parseColor("#0277bd")});
        setBackground(spinner);

        // Rotating the view turns its background with it. Cancel leaves the view at the angle it
        // had reached, and the next start begins again from 0.
        mTurnAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
        mTurnAnimator.setDuration(TURN_DURATION);
        // An endless repeat with linear timing gives a spin with no easing or pause where 360
        // meets 0.
        mTurnAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mTurnAnimator.setInterpolator(new LinearInterpolator());
    }

    public void startLoadingAnimation() {
        mTurnAnimator.start();
    }

    public void stopLoadingAnimation() {
        mTurnAnimator.cancel();
    }
}
