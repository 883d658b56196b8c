/*
 * Receives the saved screenshot path, or null when nothing was saved.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

interface PathCallback {
  void onResult(String path);
}
