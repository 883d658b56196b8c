/*
 * Waits for the hand's return animation to end, then runs a HideHandRunnable on the activity's UI
 * thread to remove the hand image.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideHandAnimListener extends AnimatorListenerAdapter {
  final AnimateOutRunnable owner;

  HideHandAnimListener(AnimateOutRunnable owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    owner.activity.runOnUiThread(new HideHandRunnable(this));
  }
}
