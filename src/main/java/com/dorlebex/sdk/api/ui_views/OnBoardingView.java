/*
 * Plays a one-time onboarding overlay: a full-screen coloured background and a centred cloud view
 * showing an image file. Both start invisible. animateView waits, fades the background in while
 * dropping the cloud, holds, then fades the background out while popping the cloud away. It
 * reports completion through the supplied interface. Each stage is started from the previous
 * animation's listener or from a delayed post on this view, so the steps run strictly in that
 * order.
 */
package com.dorlebex.sdk.api.ui_views;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.utils.SdkAnimationsUtils;

import java.io.File;

public class OnBoardingView extends RelativeLayout {

    public static final String ON_BOARDING_SHARED_PREFERENCES_KEY = "ON_BOARDING_SHARED_PREFERENCES_KEY";
    private File mImageFile;

    private OnBoardingCloud mOnBoardingCloud;
    private View mBackgroundView;

    private OnBoardingCloudInterface mOnBoardingCloudInterface;
    
    /**
     * Timeline: the entrance starts 500 ms after animateView, the background fades in over 1000
     * ms, and the exit begins 2200 ms after the drop animation ends. The fade-out then takes 700
     * ms.
     */
    private final long ON_BOARDING_ENTER_DELAY_ANIMATION = 500;
    private final long ON_BOARDING_EXIT_DELAY_ANIMATION = 2200;

    private final long FADE_IN_ANIMATION_DURATION = 1000;
    private final long FADE_OUT_ANIMATION_DURATION = 700;



    /**
     * The file is only stored here and passed on to the cloud view when it is created.
     */
    public OnBoardingView(Context context, File imageFile) {
        super(context);
        mImageFile = imageFile;
        initView();
    }

    private void initView() {
        initBackgroundView();
        initOnBoardingCloud();
    }

    /**
     * Added before the cloud so the cloud draws above it.
     */
    private void initBackgroundView() {
        mBackgroundView = new View(getContext());
        mBackgroundView.setBackgroundColor(Color.parseColor("#5004a0e1"));
        // While the background is visible it consumes touches, so views beneath the overlay do not
        // receive them.
        mBackgroundView.setClickable(true);
        mBackgroundView.setVisibility(View.INVISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mBackgroundView, params);
    }

    private void initOnBoardingCloud() {
        mOnBoardingCloud = new OnBoardingCloud(getContext(), mImageFile);
        mOnBoardingCloud.setVisibility(View.INVISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(mOnBoardingCloud, params);
    }

    /**
     * Stores the callback in a field so the exit listeners, which run seconds later, reach it. A
     * second call before the first finishes replaces the callback that both sequences will notify.
     */
    public void animateView(OnBoardingCloudInterface onBoardingCloudInterface) {

        // Start animation of on boarding cloud view
        mOnBoardingCloudInterface = onBoardingCloudInterface;
        
        postDelayed(new Runnable() {
           @Override
           public void run() {
               Animator.AnimatorListener fadeInListener = new Animator.AnimatorListener() {
                   @Override
                   public void onAnimationStart(Animator animation) {
                       mBackgroundView.setVisibility(View.VISIBLE);
                   }

                   @Override
                   public void onAnimationEnd(Animator animation) {

                   }

                   @Override
                   public void onAnimationCancel(Animator animation) {

                   }

                   @Override
                   public void onAnimationRepeat(Animator animation) {

                   }
               };
               // The background fade-in and the cloud drop below start in the same frame; the
               // background becomes visible as its fade starts.
               SdkAnimationsUtils.animateFade(mBackgroundView, true, FADE_IN_ANIMATION_DURATION, fadeInListener);

               Animator.AnimatorListener onBoardingCloudAnimListener = new Animator.AnimatorListener() {
                   @Override
                   public void onAnimationStart(Animator animation) {
                       mOnBoardingCloud.setVisibility(View.VISIBLE);
                   }

                   @Override
                   public void onAnimationEnd(Animator animation) {
                       // Fade out background view and hide on boarding cloud
                       postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               Animator.AnimatorListener fadeOutListener = new Animator.AnimatorListener() {
                                   @Override
                                   public void onAnimationStart(Animator animation) {

                                   }

                                   @Override
                                   public void onAnimationEnd(Animator animation) {
                                    mBackgroundView.setVisibility(View.GONE);
                                       if (mOnBoardingCloudInterface != null) {
                                           mOnBoardingCloudInterface.onFinished();
                                       }
                                   }

                                   // A cancelled fade still hides the background and reports
                                   // completion, so callers are notified either way. The end
                                   // that follows a cancel then finds no listener, so onFinished
                                   // comes once.
                                   @Override
                                   public void onAnimationCancel(Animator animation) {
                                       animation.removeListener(this);
                                       mBackgroundView.setVisibility(View.GONE);
                                       if (mOnBoardingCloudInterface != null) {
                                           mOnBoardingCloudInterface.onFinished();
                                       }
                                   }

                                   @Override
                                   public void onAnimationRepeat(Animator animation) {

                                   }
                               };
                               // The background fade-out and the cloud pop-out run at the same
                               // time. Completion is reported from the fade's listener only, so
                               // onFinished can come before the cloud is hidden.
                               SdkAnimationsUtils.animateFade(mBackgroundView, false, FADE_OUT_ANIMATION_DURATION, fadeOutListener);

                               Animator.AnimatorListener popOutListener = new Animator.AnimatorListener() {

                                   @Override
                                   public void onAnimationStart(Animator animation) {

                                   }

                                   @Override
                                   public void onAnimationEnd(Animator animation) {
                                       // The cloud is set to GONE only when its pop-out ends.
                                       mOnBoardingCloud.setVisibility(View.GONE);
                                   }

                                   @Override
                                   public void onAnimationCancel(Animator animation) {

                                   }

                                   @Override
                                   public void onAnimationRepeat(Animator animation) {

                                   }
                               };
                               GenAnimator.playPopOutAnimation(mOnBoardingCloud, popOutListener);
                           }
                       }, ON_BOARDING_EXIT_DELAY_ANIMATION);

                   }

                   @Override
                   public void onAnimationCancel(Animator animation) {

                   }

                   @Override
                   public void onAnimationRepeat(Animator animation) {

                   }


               };
               // Start Animation
               GenAnimator.playOnBoardingCloudDropAnimation(mOnBoardingCloud, onBoardingCloudAnimListener);

           }
        }, ON_BOARDING_ENTER_DELAY_ANIMATION);
    }

    /**
     * Implemented by callers of animateView to learn when the background fade-out has ended or
     * been cancelled.
     */
    public interface OnBoardingCloudInterface {
        void onFinished();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
