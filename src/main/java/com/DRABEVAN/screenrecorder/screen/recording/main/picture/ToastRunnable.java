/*
 * Shows the string resource given at construction as a short toast when run, using the activity as
 * context.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.widget.Toast;

/**
 * 用于前景显示消息
 */
class ToastRunnable implements Runnable {

	final PictureEditActivity activity;
	final int messageRes;

	ToastRunnable(PictureEditActivity activity, int messageRes) {
		this.activity = activity;
		this.messageRes = messageRes;
	}

	@Override
	public void run() {
		Toast.makeText(
				activity,
				activity.getString(this.messageRes),
				Toast.LENGTH_SHORT).show();
	}
}
