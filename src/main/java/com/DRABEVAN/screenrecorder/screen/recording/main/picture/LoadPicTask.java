package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class LoadPicTask implements Runnable {

	final PictureEditActivity activity;

	LoadPicTask(PictureEditActivity activity) {
		this.activity = activity;
	}

	// 异步加载图片
	@Override
	public void run() {
		// An empty or null path only logs. ShowPicRunnable is not posted, so the buttons are not
		// enabled from here.
		if (TextUtils.isEmpty(activity.imagePath)) {
			Logger.error(PictureEditActivity.logTag, "mPicPath is null");
		} else {
			activity.mosaicView.setSrcPath(activity.imagePath);
			// The UI update is posted to the UI thread after the source path is set, through the view so
			// it runs after the first layout (the crop box needs the display rect).
			activity.mosaicView.post(new ShowPicRunnable(this));
		}
	}
}
