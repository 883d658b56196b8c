/*
 * Runs on TaskExecutor to show the screenshot notification for the bitmap held by the callback
 * that queued it.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

class ScreenshotSaveTask implements Runnable {
	final ScreenshotSaveCallback callback;

	ScreenshotSaveTask(ScreenshotSaveCallback callbackRef) {
		this.callback = callbackRef;
	}

	@Override
	public void run() {
		this.callback.owner.recorder.showScreenshotNotification(this.callback.bitmap);
	}
}
