/*
 * Delivers a save result by passing the path, possibly null, to its SaveScreenshotTask's callback.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

class ResultRunnable implements Runnable {
  final SaveScreenshotTask outer;
  final String path;

  ResultRunnable(SaveScreenshotTask task, String path) {
    outer = task;
    this.path = path;
  }
  @Override public void run() {
    outer.callback.onResult(path);
  }
}
