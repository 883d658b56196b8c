/*
 * Stacks a full-size DotsView under a centred star ImageView. playAnimation swaps the star image;
 * on a like it runs one AnimatorSet that scales the star up from 0.2 to 1 while the dots' progress
 * runs from 0 to 1. The set is kept in a field so each new call cancels one still running.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.rate.like;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.DRABEVAN.screenrecorder.screen.recording.R;

/**
 * A star that lights up with a burst of dots around it when liked.
 */
public class LikeButton extends FrameLayout {
    private final DotsView dotsView;
    private final ImageView starView;
    private AnimatorSet animatorSet;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dotsView = new DotsView(context);
        // Added first, so the dots are drawn beneath the star.
        addView(this.dotsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.starView = new ImageView(context);
        this.starView.setImageResource(R.drawable.durec_rate_star_normal);
        addView(this.starView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Lets the star draw past its wrap_content bounds while the overshoot scales it above 1.
        setClipChildren(false);
    }

    /**
     * Shows the liked or plain star; a like also scales the star in and spreads the dots.
     */
    public void playAnimation(boolean liked) {
        this.starView.setImageResource(liked ? R.drawable.durec_rate_star_liked : R.drawable.durec_rate_star_normal);
        // Cancelling leaves scale and progress wherever the old set stopped, so both branches
        // below set them explicitly.
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        if (!liked) {
            this.starView.setScaleX(1f);
            this.starView.setScaleY(1f);
            this.dotsView.setCurrentProgress(0f);
            return;
        }
        // The start values are applied before the animators exist, so no frame shows the full-size
        // star first.
        this.starView.setScaleX(0.2f);
        this.starView.setScaleY(0.2f);
        this.dotsView.setCurrentProgress(0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.starView, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.starView, View.SCALE_Y, 0.2f, 1f);
        scaleX.setDuration(350);
        scaleY.setDuration(350);
        // A tension of 4 makes the scale pass well beyond 1 before settling back.
        scaleX.setInterpolator(new OvershootInterpolator(4f));
        scaleY.setInterpolator(new OvershootInterpolator(4f));
        ObjectAnimator dots = ObjectAnimator.ofFloat(this.dotsView, DotsView.DOTS_PROGRESS, 0f, 1f);
        dots.setDuration(900);
        // The dots start 50 ms after the star and run for 900 ms, so the whole set ends at 950 ms.
        dots.setStartDelay(50);
        dots.setInterpolator(new DecelerateInterpolator());
        this.animatorSet = new AnimatorSet();
        this.animatorSet.playTogether(scaleX, scaleY, dots);
        this.animatorSet.start();
    }
}
