/*
 * Wraps a path and bitmap so activity.saveBitmap can run later, on whatever thread executes this
 * runnable.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.graphics.Bitmap;

/**
 * 保存位图
 */
class SaveBitmapRunnable implements Runnable {

	final PictureEditActivity activity;
	final String path;
	final Bitmap bitmap;

	SaveBitmapRunnable(PictureEditActivity activity,
							  String path, Bitmap bitmap) {
		this.activity = activity;
		this.path = path;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.saveBitmap(path, bitmap);
	}
}
