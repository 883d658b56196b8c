/*
 * Hides its owning HeadsUpWindow when postDismiss posts it, at once or after a delay.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

class DismissRunnable implements Runnable {
  final HeadsUpWindow owner;

  DismissRunnable(HeadsUpWindow window) {
    owner = window;
  }

  @Override public void run() {
    owner.hide();
  }
}
