/*
 * Closes the edit activity by calling finish when the runnable is executed.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

class FinishRunnable implements Runnable {

	final PictureEditActivity activity;

	FinishRunnable(PictureEditActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.finish();
	}
}
