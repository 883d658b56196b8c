/*
 * Job queued by saveScreenshot: writes the bitmap as a JPEG, then posts the resulting path to the
 * callback through ResultRunnable and logs a save event.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.graphics.Bitmap;

import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

final class SaveScreenshotTask implements Runnable {
	final Bitmap bitmap;
	final PathCallback callback;

	SaveScreenshotTask(Bitmap bitmap, PathCallback callback) {
		this.bitmap = bitmap;
		this.callback = callback;
	}

	@Override
	public void run() {
		String path = LocalScreenshotOperator.saveBitmap(bitmap);
		// Without a callback the file is still written, but nothing is posted or logged.
		if (callback != null) {
			TaskExecutor.post(new ResultRunnable(this, path));
			LocalScreenshotOperator.logSaveSuccess();
		}
	}
}
