/*
 * Sets the rating dialog's hand image to GONE, reaching the activity through the listener's owning
 * runnable.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.rate;

import android.view.View;

class HideHandRunnable implements Runnable {
  final HideHandAnimListener owner;

  HideHandRunnable(HideHandAnimListener owner) {
    this.owner = owner;
  }

  public void run() {
    this.owner.owner.activity.handView.setVisibility(View.GONE);
  }
}
