/*
 * Deletes one screenshot file when run through TaskExecutor by
 * LocalScreenshotOperator.deleteScreenshot, then reports success or failure as an event.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.io.File;

final class DeleteScreenshotTask implements Runnable {
  final String path;

  DeleteScreenshotTask(String path) {
    this.path = path;
  }

  @Override
  public void run() {
    File file = new File(path);
    // A false result from FileUtils.delete counts as failure and is logged before the fail event.
    boolean result = FileUtils.delete(file);
    if (result) {
      LocalScreenshotOperator.logDeleteSuccess();
    } else {
      Logger.debug("LocalScreenshotOperator", "deleteScreenshot: delete failed");
      LocalScreenshotOperator.logDeleteFail();
    }
  }
}
