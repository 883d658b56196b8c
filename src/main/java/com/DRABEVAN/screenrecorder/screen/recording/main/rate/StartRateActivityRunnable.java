/*
 * Launches DuRateActivity from whatever Context it was given once the helper's 500 ms delay has
 * elapsed.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.rate;

import android.content.Context;
import android.content.Intent;

final class StartRateActivityRunnable implements Runnable {
  final Context context;

  StartRateActivityRunnable(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    Intent intent = new Intent(context, DuRateActivity.class);
    // NEW_TASK is needed when the context is not an Activity; otherwise startActivity throws.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
