/*
 * Crops a source bitmap to a rectangle at a given offset through the activity, frees the source,
 * then writes the cropped result to the output path.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * cropAndSave操作
 */
class CropSaveRunnable implements Runnable {

	final PictureEditActivity activity;

	final Bitmap srcBitmap;
	final Rect cropRect;
	final int cropX;
	final int cropY;
	final String outputPath;

	CropSaveRunnable(PictureEditActivity activity,
							Bitmap srcBitmap,
							Rect cropRect,
							int offsetX,
							int offsetY,
							String outputPath) {
		this.activity = activity;
		this.srcBitmap = srcBitmap;
		this.cropRect = cropRect;
		this.cropX = offsetX;
		this.cropY = offsetY;
		this.outputPath = outputPath;
	}

	@Override
	public void run() {
		Bitmap croppedBitmap = activity.cropRegion(
				srcBitmap, cropRect, cropX, cropY);
		// The source is recycled only after cropRegion has returned, since a recycled bitmap can
		// no longer be read.
		activity.recycleBitmap(srcBitmap);
		activity.saveBitmap(outputPath, croppedBitmap);
	}
}
