/*
 * Posted task for the second hand move: X and Y translations played together over 1500 ms. The set
 * is stored in the activity's secondAnimatorSet, and SecondAnimEndListener selects the start-now
 * view at the end.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

class SecondAnimRunnable implements Runnable {

    final float fromX;

    final float toX;

    final float fromY;

    final float toY;

    final View view;

    final DuRecordPermissionPromptActivity activity;

    SecondAnimRunnable(DuRecordPermissionPromptActivity activity, View view, float fromX, float toX, float fromY, float toY) {
        this.activity = activity;
        this.view = view;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    public void run() {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(this.view, View.TRANSLATION_X, new float[]{this.fromX, this.toX});
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Y, new float[]{this.fromY, this.toY});
        // Replaces any set the activity held before; the end listener reaches the activity back
        // through this runnable.
        this.activity.secondAnimatorSet = new AnimatorSet();
        this.activity.secondAnimatorSet.playTogether(translationX, translationY);
        this.activity.secondAnimatorSet.addListener(new SecondAnimEndListener(this));
        this.activity.secondAnimatorSet.setDuration(1500);
        this.activity.secondAnimatorSet.start();
    }
}
