/*
 * Posted task that builds the first hand animation: X and Y translations played together for 800
 * ms, then FirstAnimEndListener starts the second step when they end. It keeps the animation in
 * the activity's firstAnimatorSet.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

class FirstAnimRunnable implements Runnable {

    final float fromX;

    final float toX;

    final float fromY;

    final float toY;

    final View view;

    final DuRecordPermissionPromptActivity activity;

    FirstAnimRunnable(DuRecordPermissionPromptActivity activity, View view, float fromX, float toX, float fromY, float toY) {
        this.activity = activity;
        this.view = view;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    public void run() {
        // The from and to values come from the activity's call. PromptLayoutListener works them
        // out from the measured positions.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(this.view, View.TRANSLATION_X, new float[]{this.fromX, this.toX});
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Y, new float[]{this.fromY, this.toY});
        // Stored on the activity, not locally, so the activity holds the running set; each run
        // replaces whatever set was there before.
        this.activity.firstAnimatorSet = new AnimatorSet();
        this.activity.firstAnimatorSet.playTogether(translationX, translationY);
        this.activity.firstAnimatorSet.addListener(new FirstAnimEndListener(this));
        this.activity.firstAnimatorSet.setDuration(800);
        this.activity.firstAnimatorSet.start();
    }
}
