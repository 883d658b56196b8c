/*
 * Turns recorder lifecycle events into updates on the shared RecordNotification. Each state event
 * sets recordState and refreshes the notification. A finished video stores its path and shows the
 * ready notification, and a captured frame is saved as a screenshot. Reset, permission, size and
 * progress events are ignored.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.graphics.Bitmap;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecordEventListener;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.util.Locale;

class RecordCallbackBridge implements RecordEventListener {
	final RecordNotification recorder;

	RecordCallbackBridge(RecordNotification recorderRef) {
		this.recorder = recorderRef;
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onPermissionResult(int permissionGranted) {
	}

	@Override
	public void onRecordStarted() {
		// counting is set true here and cleared in onRecordResumed.
		this.recorder.counting = true;
	}

	@Override
	public void onRecordResumed() {
		this.recorder.counting = false;
	}

	@Override
	public void onSizeChanged(int newWidth, int newHeight) {
	}

	@Override
	public void onLocaleChanged(Locale locale) {
		this.recorder.refreshNotification();
	}

	@Override
	public void onFrame(Bitmap bitmap) {
		// The callback keeps the frame bitmap so that, once the save succeeds, the screenshot
		// notification can show it.
		LocalScreenshotOperator.saveScreenshot(bitmap, new ScreenshotSaveCallback(this, bitmap));
	}

	@Override
	public void onStart() {
		Logger.debug("RecNotification", "onRecordStart");
		this.recorder.recordState = RecordingState.RECORDING;
		this.recorder.refreshNotification();
	}

	@Override
	public void onVideoReady(int resultCode, String path, long recordDurationMs) {
		Logger.debug("RecNotification", "onRecordStop");
		// Stop, cancel and error all map to STOPPED; only this event can go on to the ready
		// notification.
		this.recorder.recordState = RecordingState.STOPPED;
		this.recorder.refreshNotification();
		// A null path means no file, so only the refresh happens. videoPath must be set before
		// showReadyNotification because IconLoadTask reads it later.
		if (path != null) {
			this.recorder.videoPath = path;
			this.recorder.showReadyNotification();
		}

	}

	@Override
	public void onPause() {
		Logger.debug("RecNotification", "onRecordPause");
		this.recorder.recordState = RecordingState.PAUSED;
		this.recorder.refreshNotification();
	}

	@Override
	public void onResume() {
		Logger.debug("RecNotification", "onRecordResume");
		this.recorder.recordState = RecordingState.RECORDING;
		this.recorder.refreshNotification();
	}

	@Override
	public void onStop() {
		Logger.debug("RecNotification", "onRecordCancel");
		this.recorder.recordState = RecordingState.STOPPED;
		this.recorder.refreshNotification();
	}

	@Override
	public void onProgress(long progressValue) {
	}

	@Override
	public void onError(int errorCode) {
		Logger.debug("RecNotification", "onRecordError");
		this.recorder.recordState = RecordingState.STOPPED;
		this.recorder.refreshNotification();
	}
}
