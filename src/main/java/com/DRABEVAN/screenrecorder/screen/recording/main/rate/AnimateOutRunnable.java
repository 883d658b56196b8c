/*
 * Plays the five star animations 100 ms apart and moves the hand back from its offset to its rest
 * position over 500 ms. When that return ends, HideHandAnimListener hides the hand.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.rate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

class AnimateOutRunnable implements Runnable {
  final DuRateActivity activity;

  AnimateOutRunnable(DuRateActivity activity) {
    this.activity = activity;
  }

  public void run() {
    // Each delay counts from now, so the stars fire at 0, 100, 200, 300 and 400 ms while the hand
    // is returning.
    this.activity.animateStar(this.activity.starOne, 0);
    this.activity.animateStar(this.activity.starTwo, 100);
    this.activity.animateStar(this.activity.starThree, 200);
    this.activity.animateStar(this.activity.starFour, 300);
    this.activity.animateStar(this.activity.starFive, 400);
      // Mirrors the in-motion: both axes run from minus handMoveDistance back to 0.
      ObjectAnimator x1 = ObjectAnimator.ofFloat(this.activity.handView, View.TRANSLATION_X, new float[]{-(float) this.activity.handMoveDistance, 0.0F});
      ObjectAnimator y1 = ObjectAnimator.ofFloat(this.activity.handView, View.TRANSLATION_Y, new float[]{-(float) this.activity.handMoveDistance, 0.0F});
    AnimatorSet set = new AnimatorSet();
    set.playTogether(x1, y1);
    set.addListener(new HideHandAnimListener(this));
    set.setDuration(500L);
    set.start();
  }
}
