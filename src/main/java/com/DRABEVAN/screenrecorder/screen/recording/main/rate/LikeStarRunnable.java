/*
 * Delayed task that plays one star button's animation, passing true, when the activity's handler
 * runs it.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.rate;

import com.DRABEVAN.screenrecorder.screen.recording.main.rate.like.LikeButton;

class LikeStarRunnable implements Runnable {
  final DuRateActivity activity;
  final LikeButton button;

  LikeStarRunnable(DuRateActivity activity, LikeButton button) {
    this.activity = activity;
    this.button = button;
  }

  public void run() {
    this.button.playAnimation(true);
  }
}
