/*
 * Handles the path returned after a frame is saved. A null or empty path counts as failure and
 * shows an error toast. Otherwise the path is stored on RecordNotification and a task is queued to
 * show the screenshot notification with the captured bitmap.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

class ScreenshotSaveCallback implements PathCallback {
	final Bitmap bitmap;
	final RecordCallbackBridge owner;

	ScreenshotSaveCallback(RecordCallbackBridge bridge, Bitmap captured) {
		this.owner = bridge;
		this.bitmap = captured;
	}

	@Override
	public void onResult(String successStr) {
		if (TextUtils.isEmpty(successStr)) {
			ToastUtil.showShortToast(R.string.durec_save_screenshot_error);
		} else {
			this.owner.recorder.screenshotPath = successStr;
			TaskExecutor.execute(new ScreenshotSaveTask(this));
		}
	}
}
