/*
 * Responds to crop-rectangle changes by discarding the activity's crop controller, rebuilding the
 * crop area and refreshing the mode UI.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.graphics.Rect;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.RectListener;

/**
 * RectListener的实现
 */
class CropRectListener
		implements RectListener {

	final PictureEditActivity activity;

	CropRectListener(PictureEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRectChanged(Rect rect) {
		// When no controller is set, the change is ignored.
		if (activity.cropController != null) {
			activity.cropController = null;
			activity.setupCropArea();
			activity.updateModeUi();
		}
	}
}
