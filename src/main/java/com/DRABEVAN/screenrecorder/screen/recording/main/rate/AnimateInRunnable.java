/*
 * Slides the rating dialog's hand image up and to the left by handMoveDistance pixels over 500 ms,
 * moving both axes together; when the motion ends, ShowAnimListener starts the star sequence.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.rate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

class AnimateInRunnable implements Runnable {
  final DuRateActivity activity;

  AnimateInRunnable(DuRateActivity activity) {
    this.activity = activity;
  }

  public void run() {
      // Runs from the view's rest offset 0 to the negative distance, so the hand moves toward the
      // top-left.
      ObjectAnimator x1 = ObjectAnimator.ofFloat(this.activity.handView, View.TRANSLATION_X, new float[]{0.0F, -(float) this.activity.handMoveDistance});
      ObjectAnimator y1 = ObjectAnimator.ofFloat(this.activity.handView, View.TRANSLATION_Y, new float[]{0.0F, -(float) this.activity.handMoveDistance});
    AnimatorSet set = new AnimatorSet();
    set.playTogether(x1, y1);
    set.addListener(new ShowAnimListener(this));
    set.setDuration(500L);
    set.start();
  }
}
