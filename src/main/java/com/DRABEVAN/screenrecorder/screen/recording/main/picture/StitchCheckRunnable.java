/*
 * Runs after images are loaded for stitching. It calls checkActivityAlias on the activity, shows a
 * long toast when the loader flagged an image as too small, and closes the activity if no images
 * are left to stitch.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

class StitchCheckRunnable implements Runnable {

    final boolean tooSmall;
    final ImageLoadTask task;

    StitchCheckRunnable(ImageLoadTask task, boolean tooSmall) {
        this.task = task;
        this.tooSmall = tooSmall;
    }

    @Override
    public void run() {
        task.activity.checkActivityAlias();

        if (tooSmall) {
            ToastUtil.showLongToast(R.string.durec_picture_stitch_img_too_tiny);
        }

        int imgSize = task.activity.images.size();
        if (imgSize == 0) {  // 无可用图片，直接关闭
            task.activity.finish();
        }
    }
}
