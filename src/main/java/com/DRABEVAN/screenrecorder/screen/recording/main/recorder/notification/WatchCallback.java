/*
 * Handler that confirmDelete gives to VideoActions.showDeleteConfirmDialog; on click it deletes
 * the screenshot at the stored path, whatever the which index.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import com.DRABEVAN.screenrecorder.screen.recording.ui.OnWindowButtonClickListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

final class WatchCallback implements OnWindowButtonClickListener {
  final String path;

  WatchCallback(String path) {
    this.path = path;
  }

  @Override
  public void onClick(WindowDialog dialog, int which) {
    LocalScreenshotOperator.deleteScreenshot(path);
  }
}
