/*
 * Runs after the picture loads to hide the loading view, enable the mosaic, crop and save buttons
 * and refresh the mode UI.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.view.View;

/**
 * 在图片加载后隐藏加载视图并启用按钮
 */
class ShowPicRunnable implements Runnable {

	final LoadPicTask parent;

	ShowPicRunnable(LoadPicTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.loadingView.setVisibility(View.GONE);
		parent.activity.mosaicsButton.setEnabled(true);
		parent.activity.cropButton.setEnabled(true);
		parent.activity.saveButton.setEnabled(true);
		parent.activity.updateModeUi();
	}
}
