/*
 * Defers a call to RecordNotification.bindService until whatever runs this Runnable executes it.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

class RecordRefreshTask implements Runnable {
	final RecordNotification recorder;

	RecordRefreshTask(RecordNotification recorderRef) {
		this.recorder = recorderRef;
	}

	@Override
	public void run() {
		this.recorder.bindService();
	}
}
