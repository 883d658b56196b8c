/*
 * Share button handler in the preview. It passes the current path to VideoActions.shareFile and
 * logs the share, without first checking whether the path is empty.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;

class PreviewShareClickListener implements View.OnClickListener {
    final MediaPreviewActivity activity;

    PreviewShareClickListener(MediaPreviewActivity mediaPreviewActivity) {
        this.activity = mediaPreviewActivity;
    }

    @Override
    public void onClick(View view) {
        VideoActions.shareFile(this.activity, this.activity.getCurrentPath());
        this.activity.logShareClick();
    }
}
