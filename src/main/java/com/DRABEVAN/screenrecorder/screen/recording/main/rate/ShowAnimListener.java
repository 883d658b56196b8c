/*
 * Chains the hand's in-motion to the stars: when that animator set ends, the activity schedules
 * the star sequence 200 ms later.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowAnimListener extends AnimatorListenerAdapter {
  final AnimateInRunnable owner;

  ShowAnimListener(AnimateInRunnable owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    owner.activity.startStarAnimation();
  }
}
