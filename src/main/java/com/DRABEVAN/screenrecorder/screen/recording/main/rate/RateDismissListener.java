/*
 * On every dismissal of the rating dialog, finishes the host activity and reports a rate_close
 * event unless the rate button set rated first.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.rate;

import android.content.DialogInterface;

class RateDismissListener implements DialogInterface.OnDismissListener {
  final DuRateActivity activity;

  RateDismissListener(DuRateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    activity.finish();
    if (!activity.rated) {
      activity.trackRateClosed();
    }
  }
}
