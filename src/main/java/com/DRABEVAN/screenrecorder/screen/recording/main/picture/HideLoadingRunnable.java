/*
 * Ends a save by hiding the loading view, re-enabling the mosaic and crop views and clearing the
 * activity's saving flag.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.view.View;

/**
 * 隐藏加载视图并恢复交互
 */
class HideLoadingRunnable implements Runnable {

	final PictureEditActivity activity;

	HideLoadingRunnable(PictureEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingView.setVisibility(View.GONE);
		activity.mosaicView.setEnabled(true);
		activity.cropImageView.setEnabled(true);
		activity.saving = false;
	}
}
