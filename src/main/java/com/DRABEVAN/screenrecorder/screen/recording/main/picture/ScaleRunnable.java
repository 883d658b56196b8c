/*
 * Records a laid-out image view's size into its PageItem and resets the bottom of both bands to
 * the full view height.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.widget.ImageView;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

/**
 * 在图片布局完成后记录尺寸和缩放比
 */
class ScaleRunnable implements Runnable {

	final BitmapListAdapter owner;
	final PageItem item;
	final ImageView imageView;
	final int position;

	ScaleRunnable(BitmapListAdapter owner, PageItem pageItem,
							  ImageView imageView, int position) {
		this.owner = owner;
		item = pageItem;
		this.imageView = imageView;
		this.position = position;
	}

	public void run() {
		item.originalWidth = imageView.getWidth();
		item.originalHeight = imageView.getHeight();
		// View width over bitmap width, e.g. 540 / 1080 = 0.5; SplitCallback multiplies match
		// positions by it. This is float division, so a zero-width bitmap yields Infinity or NaN
		// instead of throwing.
		item.scaleRatio = (float)item.originalWidth / (float)item.bitmap.getWidth();
		item.currentBottomY = item.originalHeight;
		item.savedBottomY = item.originalHeight;

		Logger.info(PictureCompositionActivity.logTag, "position:" + position);
		Logger.info(PictureCompositionActivity.logTag, "scaleRatio:" + item.scaleRatio);
		Logger.info(PictureCompositionActivity.logTag, "savedBottomY:" + item.savedBottomY);
	}
}
